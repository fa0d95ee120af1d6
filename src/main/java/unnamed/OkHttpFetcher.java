package unnamed;

import android.net.Uri;

import java.io.IOException;

import okhttp3.Cache;
import okhttp3.CacheControl;
import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public final class OkHttpFetcher implements ImageLoader {
    public final Call.Factory callFactory;
    public final Cache cache;

    public OkHttpFetcher(OkHttpClient client) {
        this.callFactory = client;
        this.cache = client.cache();
    }

    @Override
    public ImageLoader.ImageResult loadImage(Uri uri, int networkPolicy) throws IOException {
        CacheControl forceCache;
        if (networkPolicy != 0) {
            if (StatusCodes.isOfflineOnly(networkPolicy)) {
                // FORCE_CACHE never hits the network. When nothing is cached, OkHttp answers 504,
                // which throws below.
                forceCache = CacheControl.FORCE_CACHE;
            } else {
                CacheControl.Builder builder = new CacheControl.Builder();
                if (!StatusCodes.shouldReadFromDiskCache(networkPolicy)) {
                    builder.noCache();
                }
                if (!StatusCodes.shouldWriteToDiskCache(networkPolicy)) {
                    builder.noStore();
                }
                forceCache = builder.build();
            }
        } else {
            forceCache = null;
        }
        Request.Builder builder2 = new Request.Builder().url(uri.toString());
        if (forceCache != null) {
            builder2.cacheControl(forceCache);
        }
        Response response = this.callFactory.newCall(builder2.build()).execute();
        int code = response.code();
        // Every code under 300 counts as success. The caller owns the returned stream and must
        // close it.
        if (code < 300) {
            // True whenever a cached response took part, including conditional revalidation.
            boolean fromCache = response.cacheResponse() != null;
            ResponseBody body = response.body();
            return new ImageLoader.ImageResult(body.byteStream(), fromCache, body.contentLength());
        }
        // The body is closed on failure to release the connection.
        response.body().close();
        throw new ImageLoader.ResponseException(code + " " + response.message(), networkPolicy, code);
    }
}
