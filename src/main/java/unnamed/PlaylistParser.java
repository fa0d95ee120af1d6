/*
 * Fetches the playlist with HttpURLConnection on a new background thread and reads it line by line
 * as UTF-8. Each line is trimmed and kept only if it isn't blank or a comment, and the list is
 * then posted through a main-looper Handler. Each parse call has its own thread and list, so calls
 * share no state and may finish in any order.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

/**
 * Loads an .m3u playlist on its own thread and hands its entries, the lines that are neither
 * empty nor comments ("#..."), to the callback on the main thread. A playlist that can't be
 * loaded or has no entries is only logged.
 */
public class PlaylistParser {

    public static final String TAG = PlaylistParser.class.getSimpleName();

    public String url;

    public PlaylistParser(String url) {
        this.url = url;
    }

    public void parse(final PlaylistCallback callback) {
        // Created on the calling thread but bound to the main looper, so the callback runs on the
        // main thread whichever thread called parse.
        final Handler handler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                final ArrayList<String> streamUrls = new ArrayList<String>();
                HttpURLConnection connection = null;
                try {
                    connection = (HttpURLConnection) new URL(url).openConnection();
                    // getInputStream performs the request; a bad URL or an HTTP error status
                    // throws here and lands in the catch below.
                    BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream(), "UTF-8"));
                    try {
                        String line;
                        while ((line = reader.readLine()) != null) {
                            line = line.trim();
                            // Checked after trimming, so a line "  stream1  " is kept as
                            // "stream1", while "#EXTINF..." lines and blank lines are dropped.
                            if (!line.isEmpty() && !line.startsWith("#")) {
                                streamUrls.add(line);
                            }
                        }
                    } finally {
                        reader.close();
                    }
                } catch (Exception e) {
                    // A failure partway through keeps the entries read so far, and they are still
                    // posted if there are any.
                    Logger.warn(TAG, "can't load playlist " + url + ": " + e.getMessage());
                } finally {
                    if (connection != null) {
                        connection.disconnect();
                    }
                }
                // So the callback never gets an empty list, and is never called when nothing was
                // read.
                if (streamUrls.isEmpty()) {
                    Logger.warn(TAG, "no streams in playlist " + url);
                    return;
                }
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onPlaylistParsed(streamUrls);
                    }
                });
            }
        }).start();
    }
}
