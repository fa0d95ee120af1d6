/*
 * Runs one upload attempt. It builds the JSON payload from ConfigRequestBuilder's header, params
 * and platform, adds the batch under "events" and POSTs it. The outcome reaches the IOLSession
 * singleton exactly once: resetDispatch on success, or reenqueueCachedEvents otherwise, including
 * when any step throws.
 */
package unnamed;

import android.content.Context;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Posts one batch of events to the measurement server (serverUrl + "events"), with the same
 * header, params and platform as the config request. Afterwards the session either drops the
 * batch from its cache (sent) or takes it back into its queue (not sent).
 */
public class EventDispatcher implements Runnable {
    public final Context context;
    public final JSONArray events;

    public EventDispatcher(Context context, JSONArray events) {
        this.context = context;
        this.events = events;
    }

    @Override
    public void run() {
        // Fetched before the try so that the outcome step at the end can always reach it.
        IOLSession session = IOLSession.getInstance();
        boolean sent = false;
        try {
            ConfigRequestBuilder builder = new ConfigRequestBuilder(context);
            builder.addHeader();
            builder.addParams();
            builder.addPlatform();
            JSONObject payload = builder.build();
            payload.put("events", events);

            HttpURLConnection con = (HttpURLConnection) new URL(ConfigRequestBuilder.serverUrl + "events").openConnection();
            // setDoOutput makes HttpURLConnection send a request body, which turns the request
            // into a POST.
            con.setDoOutput(true);
            con.setRequestProperty("Content-type", "application/json");
            OutputStream os = con.getOutputStream();
            os.write(payload.toString().getBytes("UTF-8"));
            os.close();
            int statusCode = con.getResponseCode();
            con.disconnect();

            // Only 2xx counts as sent; e.g. 204 counts, while 404 or 500 leave sent false and the
            // batch goes back to the queue.
            sent = statusCode >= 200 && statusCode < 300;
            if (sent) {
                Logger2.info("Sent " + events.length() + " events.");
            } else {
                Logger2.error("Sending events failed, HTTP status code " + statusCode);
            }
        } catch (Exception e) {
            Logger2.error(e + " while sending events: " + e.getMessage());
        }
        if (sent) {
            session.resetDispatch();
        } else {
            session.reenqueueCachedEvents();
        }
    }
}
