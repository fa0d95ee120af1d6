/*
 * Stores event queues as JSON array text in two files in the folder of CrashLogger's lock file.
 * read and write are the shared helpers: read turns a missing, unreadable or malformed file into
 * null, which the load methods replace with an empty array, and write logs I/O errors instead of
 * throwing. hasCachedEvents depends only on the cache file existing, so a batch counts as pending
 * until clearCachedEvents or clearAll deletes it.
 */
package unnamed;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

import okio.BufferedSink;
import okio.BufferedSource;
import okio.Okio;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Keeps events on disk: the archive holds the queue while the app is away, the cache holds the
 * batch being sent until the server has it (after a crash it is sent again).
 */
public class EventCache {
    public final File archiveFile;
    public final File cacheFile;

    public EventCache(Context context) {
        File dir = CrashLogger.getLockFile(context).getParentFile();
        archiveFile = new File(dir, "events.archive");
        cacheFile = new File(dir, "events.cache");
    }

    /**
     * The archived events; empty if there are none.
     */
    public JSONArray loadArchive() {
        JSONArray events = read(archiveFile);
        return events != null ? events : new JSONArray();
    }

    public void saveArchive(JSONArray events) {
        write(archiveFile, events);
    }

    public void cacheEvents(JSONArray events) {
        write(cacheFile, events);
    }

    public boolean hasCachedEvents() {
        // Existence alone decides, so an empty or corrupt cache file still answers true while
        // takeCachedEvents returns an empty array.
        return cacheFile.exists();
    }

    /**
     * The cached events; empty if there are none. The cache stays until clearCachedEvents.
     */
    public JSONArray takeCachedEvents() {
        JSONArray events = read(cacheFile);
        return events != null ? events : new JSONArray();
    }

    public void clearCachedEvents() {
        cacheFile.delete();
    }

    public void clearAll() {
        archiveFile.delete();
        cacheFile.delete();
    }

    public static JSONArray read(File file) {
        if (!file.exists()) {
            return null;
        }
        try {
            BufferedSource source = Okio.buffer(Okio.source(new FileInputStream(file)));
            try {
                return new JSONArray(source.readUtf8());
            } finally {
                source.close();
            }
        } catch (IOException | JSONException e) {
            Logger2.error(e + " while reading " + file.getName() + ": " + e.getMessage());
            return null;
        }
    }

    public static void write(File file, JSONArray events) {
        try {
            BufferedSink sink = Okio.buffer(Okio.sink(file));
            try {
                // The whole array is written as one string, and Okio.sink truncates the file, so
                // each write replaces the previous content rather than appending to it.
                sink.writeUtf8(events.toString());
            } finally {
                sink.close();
            }
        } catch (IOException e) {
            Logger2.error(e + " while writing " + file.getName() + ": " + e.getMessage());
        }
    }
}
