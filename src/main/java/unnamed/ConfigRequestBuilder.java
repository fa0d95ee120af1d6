/*
 * Collects the request body in one JSONObject. Each add method builds one section and puts it
 * under its key, replacing any earlier section of that name. build returns that same object, not a
 * copy. The add methods can run in any order, a section never added is simply absent, and each of
 * them may throw JSONException.
 */
package unnamed;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builds what the session tells the measurement server with each request: the library and config
 * version (header), the offer and its statistics (params), and the app and device (platform).
 */
public class ConfigRequestBuilder {
    /**
     * The measurement server: the config is fetched from serverUrl + "config", events are posted to
     * serverUrl + "events".
     */
    public static String serverUrl = "http://127.0.0.1:8080/measurement/";

    public final Context context;
    public final JSONObject request = new JSONObject();

    public ConfigRequestBuilder(Context context) {
        this.context = context;
    }

    public void addHeader() throws JSONException {
        JSONObject header = new JSONObject();
        header.put("libVersion", "1.1.2");
        // The version comes from loadCurrent, so it is the cached config's version, or the
        // default's when nothing is cached.
        header.put("configVersion", ConfigFile.loadCurrent(context).version);
        request.put("header", header);
    }

    public void addParams() throws JSONException {
        JSONObject params = new JSONObject();
        IOLSession session = IOLSession.getInstance();
        params.put("offerIdentifier", session.offerIdentifier);
        // putOpt skips null values, so an identifier the session has not set is left out rather
        // than sent as null; the carrier below works the same way.
        params.putOpt("secondaryIdentifier", session.getSecondaryIdentifier());
        params.putOpt("tertiaryIdentifier", session.getTertiaryIdentifier());
        params.put("discardedEvents", EventStatistics.getInstance(context).getDiscarded());
        request.put("params", params);
    }

    public void addPlatform() throws JSONException {
        DeviceInfo device = new DeviceInfo(context);
        JSONObject platform = new JSONObject();
        platform.put("os", "android");
        platform.put("osVersion", device.osVersion);
        platform.put("build", device.buildInfo);
        platform.put("screenSize", device.screenSize);
        platform.put("densityDpi", device.densityDpi);
        platform.put("screenLayout", device.screenLayout);
        platform.put("language", device.language);
        platform.put("country", device.country);
        platform.putOpt("carrier", device.simOperator);
        platform.put("packageName", device.packageName);
        platform.put("versionName", device.versionName);
        platform.put("versionCode", device.versionCode);
        // The identifiers map is sent as a nested JSON object.
        platform.put("identifiers", new JSONObject(device.identifiers));
        request.put("platform", platform);
    }

    public JSONObject build() {
        return request;
    }
}
