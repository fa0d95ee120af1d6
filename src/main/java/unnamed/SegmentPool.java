/*
 * Keeps freed 8192-byte segments on a static stack guarded by the class lock. take pops one or
 * makes a new one. recycle pushes one back unless it is shared or the pool would pass 64 KiB,
 * which is 65536 / 8192 = 8 segments.
 */
package unnamed;

import javax.annotation.Nullable;

/**
 * A collection of unused segments, necessary to avoid GC churn and zero-fill. The pool holds at
 * most 64 KiB of segments in a singly-linked list.
 */
public final class SegmentPool {
    /** The maximum number of bytes to pool. */
    public static final long MAX_SIZE = 64 * 1024;

    /** Singly-linked list of segments. */
    public static @Nullable Segment next;

    /** Total bytes in this pool. */
    public static long byteCount;

    private SegmentPool() {
    }

    public static Segment take() {
        synchronized (SegmentPool.class) {
            if (next != null) {
                Segment result = next;
                next = result.next;
                // Unlinked before returning, so the caller gets a segment that points to nothing.
                result.next = null;
                byteCount -= 8192;
                return result;
            }
        }
        return new Segment(); // Pool is empty. Don't zero-fill while holding a lock.
    }

    public static void recycle(Segment segment) {
        // Only an unlinked segment may come back; one still linked into a list throws.
        if (segment.next != null || segment.prev != null) throw new IllegalArgumentException();
        if (segment.shared) return; // This segment cannot be recycled.
        synchronized (SegmentPool.class) {
            if (byteCount + 8192 > MAX_SIZE) return; // Pool is full.
            byteCount += 8192;
            segment.next = next;
            // pos and limit are reset so the segment reads as empty when taken again; its bytes
            // are not cleared.
            segment.pos = segment.limit = 0;
            next = segment;
        }
    }
}
