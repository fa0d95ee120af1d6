/*
 * Declares a reading interface that is both an Okio Source and a NIO ReadableByteChannel. It
 * exposes an Okio Buffer and an InputStream view, plus methods that read bytes, integers, strings
 * and byte strings, test for exhaustion, search for a byte and compare a range against a
 * ByteString. Every method except buffer() and inputStream() declares IOException.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.nio.channels.ReadableByteChannel;
import java.nio.charset.Charset;

import okio.Buffer;
import okio.ByteString;
import okio.Source;

public interface BufferedSource extends Source, ReadableByteChannel {
    Buffer buffer();

    boolean exhausted() throws IOException;

    void Q(long byteCount) throws IOException;

    boolean request(long byteCount) throws IOException;

    byte readByte() throws IOException;

    ByteString readByteString(long byteCount) throws IOException;

    byte[] readByteArray() throws IOException;

    byte[] readByteArray(long byteCount) throws IOException;

    void readFully(byte[] sink) throws IOException;

    void readFully(Buffer sink, long byteCount) throws IOException;

    int readInt() throws IOException;

    int T() throws IOException;

    long readLong() throws IOException;

    short readShort() throws IOException;

    short readShortLe() throws IOException;

    String S() throws IOException;

    String K(long count) throws IOException;

    String readString(Charset charset) throws IOException;

    long J() throws IOException;

    long indexOf(byte b) throws IOException;

    boolean rangeEquals(long offset, ByteString bytes) throws IOException;

    void Y(long byteCount) throws IOException;

    long b0() throws IOException;

    InputStream inputStream();
}
