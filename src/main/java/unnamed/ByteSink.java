/*
 * Declares a chaining byte sink that combines okio's Sink with NIO's WritableByteChannel. Most
 * write and emit methods return the sink itself so calls can be strung together, while writeAll
 * and buffer return other values.
 */
package unnamed;

import java.io.IOException;
import java.nio.channels.WritableByteChannel;

import okio.Buffer;
import okio.ByteString;
import okio.Sink;
import okio.Source;

/**
 * A sink whose write methods return the sink itself so calls can be chained.
 */
public interface ByteSink extends Sink, WritableByteChannel {
    Buffer buffer();

    ByteSink emitCompleteSegments() throws IOException;

    ByteSink writeByte(int i) throws IOException;

    ByteSink writeShort(int s) throws IOException;

    ByteSink writeInt(int i) throws IOException;

    ByteSink emit() throws IOException;

    ByteSink writeUtf8(String string) throws IOException;

    /**
     * Returns a long count rather than the sink, so this call ends a chain.
     */
    long writeAll(Source source) throws IOException;

    ByteSink writeDecimalLong(long v) throws IOException;

    ByteSink write(byte[] bytes) throws IOException;

    ByteSink write(ByteString byteString) throws IOException;

    ByteSink writeHexadecimalLong(long v) throws IOException;

    ByteSink writeBytes(byte[] string, int start, int length) throws IOException;

    @Override
    void flush() throws IOException;
}
