/*
 * Parses the session config from JSON into its batch size, queue limit and tracked states per
 * category, and keeps the JSON itself so it can be cached and printed unchanged. loadCurrent reads
 * the cache file next to CrashLogger's lock file. It falls back to the bundled raw resource when
 * that file is missing or cannot be parsed. saveToCache writes the JSON back to the same file.
 * isTracked tells for each event whether its category lists its state.
 */
package unnamed;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import okio.BufferedSink;
import okio.BufferedSource;
import okio.Okio;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The session's settings as the server hands them out: how many events make a batch, how many
 * may queue up, and which events (category and state) are tracked. The last download is cached;
 * the default comes with the app as the raw resource DEFAULT_CONFIG.
 */
public class ConfigFile {
    public static final String DEFAULT_CONFIG = "infonline_lib_config";

    public final JSONObject json;
    public final int version;
    public final int maxBulkEvents;
    public final int eventLimit;
    /**
     * Per category, the array of its tracked states.
     */
    public final JSONObject trackedEvents;

    public ConfigFile(JSONObject json) throws JSONException {
        this.json = json;
        // version is optional and reads 0 when absent. The other three fields are required, and a
        // missing one makes the constructor throw JSONException.
        version = json.optInt("version");
        maxBulkEvents = json.getInt("maxBulkEvents");
        eventLimit = json.getInt("eventLimit");
        trackedEvents = json.getJSONObject("trackedEvents");
    }

    public static ConfigFile parse(InputStream in) throws IOException, JSONException {
        BufferedSource source = Okio.buffer(Okio.source(in));
        // The whole stream is read as UTF-8 before parsing, and the source is closed even when
        // parsing fails.
        try {
            return new ConfigFile(new JSONObject(source.readUtf8()));
        } finally {
            source.close();
        }
    }

    public static File getCacheFile(Context context) {
        return new File(CrashLogger.getLockFile(context).getParentFile(), "config.json");
    }

    /**
     * Throws FileNotFoundException when nothing is cached.
     */
    public static ConfigFile readCache(Context context) throws IOException, JSONException {
        return parse(new FileInputStream(getCacheFile(context)));
    }

    public void saveToCache(Context context) throws IOException {
        BufferedSink sink = Okio.buffer(Okio.sink(getCacheFile(context)));
        try {
            sink.writeUtf8(json.toString());
        } finally {
            sink.close();
        }
    }

    public static boolean hasDefaultConfig(Context context) {
        return context.getResources().getIdentifier(DEFAULT_CONFIG, "raw", context.getPackageName()) != 0;
    }

    public static ConfigFile loadDefault(Context context) {
        // getIdentifier returns 0 when there is no such resource, and openRawResource throws on 0,
        // so hasDefaultConfig lets callers check first.
        int id = context.getResources().getIdentifier(DEFAULT_CONFIG, "raw", context.getPackageName());
        try {
            return parse(context.getResources().openRawResource(id));
        } catch (IOException | JSONException e) {
            throw new IllegalStateException("The default config cannot be read", e);
        }
    }

    /**
     * The cached config, else the default.
     */
    public static ConfigFile loadCurrent(Context context) {
        try {
            return readCache(context);
        } catch (IOException | JSONException e) {
            // A cache that cannot be read is left in place, so every call reads it and falls back
            // again.
            return loadDefault(context);
        }
    }

    public int getMaxBulkEvents() {
        return maxBulkEvents;
    }

    public int getEventLimit() {
        return eventLimit;
    }

    public boolean isTracked(AnalyticsEvent2 event) {
        JSONArray states = trackedEvents.optJSONArray(event.getCategory());
        if (states == null) {
            return false;
        }
        // E.g. trackedEvents {"application":["start","crash"]} makes application/start tracked,
        // but not application/stop or any event of an unlisted category.
        for (int i = 0; i < states.length(); i++) {
            if (event.getState().equals(states.optString(i))) {
                return true;
            }
        }
        return false;
    }

    @Override
    public String toString() {
        return json.toString();
    }
}
