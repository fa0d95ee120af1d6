/*
 * Holds one chunk of buffered bytes and its place in a doubly linked ring of chunks. Readers
 * advance pos, writers advance limit, and a byte array may be shared between segments, in which
 * case only the owning segment may append to it. split, compact and writeTo move bytes between
 * neighbouring segments, and push and pop keep the ring's prev/next links consistent. All space
 * checks assume an array length of 8192.
 */
package unnamed;

import javax.annotation.Nullable;

/**
 * A segment of a buffer.
 *
 * <p>Each segment in a buffer is a circularly-linked list node referencing the following and
 * preceding segments in the buffer.
 *
 * <p>The underlying byte arrays of segments may be shared between buffers and byte strings. When a
 * segment's byte array is shared the segment may not be recycled, nor may its byte data be changed.
 * The lone exception is that the owner segment is allowed to append to the segment, writing data at
 * {@code limit} and beyond. There is a single owning segment for each byte array. Positions,
 * limits, prev, and next references are not shared.
 */
public final class Segment {
    /** The next byte of application data byte to read in this segment. */
    public int pos;

    /** The first byte of available data ready to be written to. */
    public int limit;

    /** True if other segments or byte strings use the same byte array. */
    public boolean shared;

    /** True if this segment owns the byte array and can append to it, extending {@code limit}. */
    public boolean owner;

    /** Next segment in a linked or circularly-linked list. */
    public Segment next;

    /** Previous segment in a circularly-linked list. */
    public Segment prev;

    /**
     * The backing array; capacity checks in compact and writeTo use 8192 as its size.
     */
    public final byte[] data;

    /**
     * A fresh segment owns a new 8192-byte array, is unshared, and starts empty with pos and limit
     * both 0.
     */
    public Segment() {
        this.data = new byte[8192];
        this.owner = true;
        this.shared = false;
    }

    public Segment(byte[] data, int pos, int limit, boolean shared, boolean owner) {
        this.data = data;
        this.pos = pos;
        this.limit = limit;
        this.shared = shared;
        this.owner = owner;
    }

    /**
     * Returns a new segment that shares the underlying byte array with this. Adjusting pos and limit
     * are safe but writes are forbidden. This also marks the current segment as shared.
     */
     public final Segment share() {
        shared = true;
        return new Segment(data, pos, limit, true, false);
    }

    /** Returns a new segment that its own private copy of the underlying byte array. */
     public final Segment unsharedCopy() {
        // The whole array is cloned, not just the pos..limit range, so the copy keeps the same
        // offsets and may be appended to.
        return new Segment(data.clone(), pos, limit, false, true);
    }

    /**
     * Removes this segment of a circularly-linked list and returns its successor.
     * Returns null if the list is now empty.
     */
     public final @Nullable Segment pop() {
        // When this is the only segment in the ring, next points back to itself and null is
        // returned to signal an empty list.
        Segment result = next != this ? next : null;
        prev.next = next;
        next.prev = prev;
        next = null;
        prev = null;
        return result;
    }

    /**
     * Appends {@code segment} after this segment in the circularly-linked list. Returns the pushed
     * segment.
     */
     public final Segment push(Segment segment) {
        // Requires this segment to already be in a ring, since next is dereferenced; a single
        // segment must link to itself first.
        segment.prev = this;
        segment.next = next;
        next.prev = segment;
        next = segment;
        return segment;
    }

    /**
     * Splits this head of a circularly-linked list into two segments. The first segment contains the
     * data in {@code [pos..pos+byteCount)}. The second segment contains the data in {@code
     * [pos+byteCount..limit)}. This can be useful when moving partial segments from one buffer to
     * another.
     *
     * <p>Returns the new head of the circularly-linked list.
     */
     public final Segment split(int byteCount) {
        if (byteCount <= 0 || byteCount > limit - pos) throw new IllegalArgumentException();

        // We have two competing performance goals:
        //  - Avoid copying data. We accomplish this by sharing segments.
        //  - Avoid short shared segments. These are bad for performance because they are readonly and
        //    may lead to long chains of short segments.
        // To balance these goals we only share segments when the copy will be large.
        Segment prefix;
        // For example, a 1500-byte prefix shares the array, while a 500-byte prefix is copied into
        // a pooled segment.
        if (byteCount >= 1024) {
            prefix = share();
        } else {
            prefix = SegmentPool.take();
            System.arraycopy(data, pos, prefix.data, 0, byteCount);
        }

        // A shared prefix keeps this segment's pos; a copied prefix received the bytes at index 0,
        // so this relies on the pooled segment's pos being 0.
        prefix.limit = prefix.pos + byteCount;
        pos += byteCount;
        // Inserting before this segment makes the prefix the new head of the ring.
        prev.push(prefix);
        return prefix;
    }

    /**
     * Call this when the tail and its predecessor may both be less than half full. This will copy
     * data so that segments can be recycled.
     */
     public final void compact() {
        if (prev == this) throw new IllegalStateException();
        if (!prev.owner) return; // Cannot compact: prev isn't writable.
        int byteCount = limit - pos;
        // Free room is the space after prev.limit plus, when prev is not shared, the bytes before
        // prev.pos that writeTo can reclaim by shifting. For prev with pos 3000 and limit 8000,
        // that is 192 + 3000 = 3192 bytes.
        if (byteCount > 8192 - prev.limit + (prev.shared ? 0 : prev.pos)) return; // Cannot compact: not enough writable space.
        writeTo(prev, byteCount);
        pop();
        SegmentPool.recycle(this);
    }

    /** Moves {@code byteCount} bytes from this segment to {@code sink}. */
     public final void writeTo(Segment sink, int byteCount) {
        if (!sink.owner) throw new IllegalArgumentException();

        // Example: with sink pos 4000, limit 8000 and 1000 bytes to add, the 4000 live bytes are
        // moved to index 0 and the new data lands at 4000.
        if (sink.limit + byteCount > 8192) {
            // We can't fit byteCount bytes at the sink's current position. Shift sink first.
            if (sink.shared) throw new IllegalArgumentException();
            if (sink.limit + byteCount - sink.pos > 8192) throw new IllegalArgumentException(); // Not enough space.
            System.arraycopy(sink.data, sink.pos, sink.data, 0, sink.limit - sink.pos);
            sink.limit -= sink.pos;
            sink.pos = 0;
        }

        System.arraycopy(data, pos, sink.data, sink.limit, byteCount);
        sink.limit += byteCount;
        pos += byteCount;
    }
}
