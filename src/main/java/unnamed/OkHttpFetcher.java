/*
 * Adapter that lets Picasso fetch images through an OkHttp client. load maps Picasso's
 * network-policy flags to an OkHttp CacheControl and runs the request synchronously. It returns
 * the body stream with its length and whether it came from the cache. shutdown closes the client's
 * cache.
 */
package unnamed;

import android.net.Uri;

import com.squareup.picasso.Downloader;
import com.squareup.picasso.NetworkPolicy;

import java.io.IOException;

import okhttp3.Cache;
import okhttp3.CacheControl;
import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.ResponseBody;

public final class OkHttpFetcher implements Downloader {
    public final Call.Factory callFactory;
    public final Cache cache;

    public OkHttpFetcher(OkHttpClient client) {
        this.callFactory = client;
        this.cache = client.cache();
    }

    @Override
    public Downloader.Response load(Uri uri, int networkPolicy) throws IOException {
        CacheControl cacheControl;
        // Policy 0 means no flags, so the request keeps OkHttp's default caching. Offline-only
        // forces the cache. Otherwise noCache skips reading the disk cache and noStore skips
        // writing it.
        if (networkPolicy != 0) {
            if (NetworkPolicy.isOfflineOnly(networkPolicy)) {
                cacheControl = CacheControl.FORCE_CACHE;
            } else {
                CacheControl.Builder builder = new CacheControl.Builder();
                if (!NetworkPolicy.shouldReadFromDiskCache(networkPolicy)) {
                    builder.noCache();
                }
                if (!NetworkPolicy.shouldWriteToDiskCache(networkPolicy)) {
                    builder.noStore();
                }
                cacheControl = builder.build();
            }
        } else {
            cacheControl = null;
        }
        Request.Builder requestBuilder = new Request.Builder().url(uri.toString());
        if (cacheControl != null) {
            requestBuilder.cacheControl(cacheControl);
        }
        okhttp3.Response response = this.callFactory.newCall(requestBuilder.build()).execute();
        int code = response.code();
        // Codes below 300 count as success, and the open body stream goes to the caller. OkHttp
        // reports a content length of -1 when it is unknown.
        if (code < 300) {
            boolean fromCache = response.cacheResponse() != null;
            ResponseBody body = response.body();
            return new Downloader.Response(body.byteStream(), fromCache, body.contentLength());
        }
        // The error body is closed before throwing, because no caller receives it.
        response.body().close();
        throw new Downloader.ResponseException(code + " " + response.message(), networkPolicy, code);
    }

    @Override
    public void shutdown() {
        // The cache is closed only if the client has one.
        if (cache != null) {
            try {
                cache.close();
            } catch (IOException ignored) {
            }
        }
    }
}
