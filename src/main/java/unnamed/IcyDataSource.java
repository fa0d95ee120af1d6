/*
 * Implements ExoPlayer's HttpDataSource over OkHttp for ICY streams. open sends the request,
 * reports the ICY headers, reads icy-metaint and keeps the body source. read then hands out only
 * audio bytes: it counts down bytesUntilMetadata and, each time the count reaches zero, consumes
 * one metadata block through readMetadata. close releases the response. Calls must come in the
 * order open, read, close, because read relies on the source and counters that open sets.
 */
package unnamed;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.upstream.DataSpec;
import com.google.android.exoplayer2.upstream.HttpDataSource;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okio.BufferedSource;

/**
 * Reads an HTTP stream through OkHttp, asking the server for ICY metadata (Icy-MetaData: 1). When
 * the stream opens, its icy-* response headers go to the HeadersListener. A server that sends
 * metadata names the number of stream bytes between two metadata blocks (icy-metaint); each block
 * (a length byte, then length * 16 bytes of text such as StreamTitle='...';StreamUrl='...';) is
 * taken out of the data, and a non-empty one goes to the MetadataListener. Listeners are called on
 * the thread that reads.
 */
public class IcyDataSource implements HttpDataSource {
    /** One key='value'; entry; a value ends where the next key or the text ends. */
    public static final Pattern METADATA_ENTRY = Pattern.compile("(\\w+)='(.*?)';(?=\\w+='|$)", Pattern.DOTALL);

    public final OkHttpClient okHttpClient;
    public final String userAgent;
    public final HeadersListener headersListener;
    public final MetadataListener metadataListener;

    /**
     * Kept from open so that read can attach it to the exceptions it throws.
     */
    public DataSpec dataSpec;
    public Response response;
    public BufferedSource source;
    /** Stream bytes between two metadata blocks; 0 when the server sends none. */
    public int metadataInterval;
    public int bytesUntilMetadata;

    public IcyDataSource(OkHttpClient okHttpClient, String userAgent, HeadersListener headersListener,
                         MetadataListener metadataListener) {
        this.okHttpClient = okHttpClient;
        this.userAgent = userAgent;
        this.headersListener = headersListener;
        this.metadataListener = metadataListener;
    }

    @Override
    public long open(DataSpec dataSpec) throws HttpDataSourceException {
        this.dataSpec = dataSpec;
        // Icy-MetaData: 1 asks the server to interleave metadata; a server that ignores it sends
        // no icy-metaint, and the stream then passes through unchanged.
        Request.Builder request = new Request.Builder().url(dataSpec.uri.toString()).header("Icy-MetaData", "1");
        if (userAgent != null) {
            request.header("User-Agent", userAgent);
        }
        try {
            // execute blocks the calling thread until the response headers arrive.
            response = okHttpClient.newCall(request.build()).execute();
        } catch (IOException e) {
            throw new HttpDataSourceException(e, dataSpec, HttpDataSourceException.TYPE_OPEN);
        }
        if (!response.isSuccessful()) {
            int code = response.code();
            // The code is read before close, which sets response to null, and the response is
            // closed so that the connection is released before the exception is thrown.
            close();
            throw new HttpDataSourceException("Response code: " + code, dataSpec, HttpDataSourceException.TYPE_OPEN);
        }

        // Headers are reported only when some header name starts with icy-, ignoring case; missing
        // headers come through as null, and icy-br as 0.
        if (headersListener != null && isIcyResponse(response)) {
            headersListener.onIcyHeaders(new Headers(parseInt(response.header("icy-br")),
                    response.header("icy-genre"), response.header("icy-name"), response.header("icy-url"),
                    "1".equals(response.header("icy-pub"))));
        }
        // parseInt turns a missing or malformed icy-metaint into 0, which turns off block handling
        // in read.
        metadataInterval = parseInt(response.header("icy-metaint"));
        bytesUntilMetadata = metadataInterval;
        source = response.body().source();
        // A live stream has no known end, so the length is reported as unset.
        return C.LENGTH_UNSET;
    }

    @Override
    public int read(byte[] buffer, int offset, int readLength) throws HttpDataSourceException {
        try {
            if (metadataInterval > 0) {
                // At a block boundary, an exhausted source means the body ended right after audio,
                // so read reports end of input instead of failing inside readMetadata.
                if (bytesUntilMetadata == 0) {
                    if (source.exhausted()) {
                        return C.RESULT_END_OF_INPUT;
                    }
                    readMetadata();
                    bytesUntilMetadata = metadataInterval;
                }
                // Caps the read so it never runs into the next block; e.g. with an interval of
                // 16000, 100 bytes left and a 4096-byte request, at most 100 bytes are read.
                readLength = Math.min(readLength, bytesUntilMetadata);
            }
            int read = source.read(buffer, offset, readLength);
            if (read == -1) {
                return C.RESULT_END_OF_INPUT;
            }
            bytesUntilMetadata -= read;
            return read;
        } catch (IOException e) {
            throw new HttpDataSourceException(e, dataSpec, HttpDataSourceException.TYPE_READ);
        }
    }

    @Override
    public void close() {
        // A second call, or a call before open, does nothing because of the null check.
        if (response != null) {
            response.close();
            response = null;
            source = null;
        }
    }

    public final void readMetadata() throws IOException {
        // The length byte is read as unsigned and multiplied by 16, so a block holds 0 to 4080
        // bytes; e.g. byte 2 means 32 bytes of text.
        byte[] block = new byte[(source.readByte() & 0xff) * 16];
        // readFully throws EOFException if the stream ends inside a block, and read turns that
        // into a read exception.
        source.readFully(block);
        // A zero length byte marks an empty block, which is not reported.
        if (block.length > 0 && metadataListener != null) {
            metadataListener.onIcyMetadata(parseMetadata(new String(block, StandardCharsets.UTF_8)));
        }
    }

    /**
     * @param text a metadata block; the zero bytes that pad it are left out
     */
    public static Metadata parseMetadata(String text) {
        String value = null;
        String url = null;
        HashMap<String, String> otherMetadata = new HashMap<>();
        // trim removes every character up to U+0020, NUL padding included, so the lookahead's $
        // can match at the real end of the text.
        Matcher matcher = METADATA_ENTRY.matcher(text.trim());
        // E.g. "StreamTitle='It's On';StreamUrl='';" gives value "It's On", url "" and no other
        // entries; the lookahead keeps an apostrophe inside a value from ending it.
        while (matcher.find()) {
            if ("StreamTitle".equals(matcher.group(1))) {
                value = matcher.group(2);
            } else if ("StreamUrl".equals(matcher.group(1))) {
                url = matcher.group(2);
            } else {
                // A repeated key keeps its last value, and a repeated StreamTitle likewise
                // overwrites value.
                otherMetadata.put(matcher.group(1), matcher.group(2));
            }
        }
        return new Metadata(value, url, otherMetadata);
    }

    public static boolean isIcyResponse(Response response) {
        for (String name : response.headers().names()) {
            // Case-insensitive prefix test, so ICY-NAME or Icy-Br also count.
            if (name.regionMatches(true, 0, "icy-", 0, 4)) {
                return true;
            }
        }
        return false;
    }

    /**
     * @return the number, or 0 when the header is missing or no number
     */
    public static int parseInt(String header) {
        try {
            // The value is trimmed first, so " 128 " gives 128, while "128,64" is not a number and
            // gives 0.
            return header == null ? 0 : Integer.parseInt(header.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public interface HeadersListener {
        void onIcyHeaders(Headers headers);
    }

    public interface MetadataListener {
        void onIcyMetadata(Metadata metadata);
    }

    /**
     * The station's ICY response headers: icy-br (kbit/s), icy-genre, icy-name, icy-url and
     * icy-pub (1 when the station is listed publicly).
     */
    public static class Headers {
        public final int bitrate;
        public final String genre;
        public final String name;
        public final String url;
        public final boolean isPublic;

        public Headers(int bitrate, String genre, String name, String url, boolean isPublic) {
            this.bitrate = bitrate;
            this.genre = genre;
            this.name = name;
            this.url = url;
            this.isPublic = isPublic;
        }

        public int getBitrate() {
            return bitrate;
        }

        public String getGenre() {
            return genre;
        }

        public String getName() {
            return name;
        }

        public String getUrl() {
            return url;
        }

        public boolean isPublic() {
            return isPublic;
        }

        @Override
        public String toString() {
            return "Headers{bitrate=" + bitrate + ", genre=" + genre + ", name=" + name + ", url=" + url
                    + ", isPublic=" + isPublic + "}";
        }
    }

    /**
     * One metadata block: StreamTitle as the value, StreamUrl as the url, any other entries by
     * key.
     */
    public static class Metadata {
        public final String value;
        public final String url;
        /**
         * parseMetadata always passes a map, which is empty when the block held only StreamTitle
         * and StreamUrl.
         */
        public final HashMap<String, String> otherMetadata;

        public Metadata(String value, String url, HashMap<String, String> otherMetadata) {
            this.value = value;
            this.url = url;
            this.otherMetadata = otherMetadata;
        }

        public String getValue() {
            return value;
        }

        public String getUrl() {
            return url;
        }

        public HashMap<String, String> getOtherMetadata() {
            return otherMetadata;
        }

        @Override
        public String toString() {
            return "Metadata{value=" + value + ", url=" + url + ", other=" + otherMetadata + "}";
        }
    }
}
