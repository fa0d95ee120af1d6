/*
 * Sends the push opt-in state to the push server. setPushEnabled finds the server URL in the
 * config and picks a token, then post sends token and flag as a form with OkHttp. The stored token
 * is preferred; only without one is Firebase asked, and its answer arrives later on the success
 * listener, which then posts. setToken only stores a token and sends nothing, so the server learns
 * of it on the next register or setPushEnabled call.
 */
package unnamed;

import android.content.Context;
import android.preference.PreferenceManager;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;
import com.pelrivo.android.library.data.ConfigDataObject;
import com.pelrivo.android.rbb.tv.library.Application;

import org.apache.commons.lang3.StringUtils;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * The push registration: the device's push token and whether the user wants push messages are
 * posted to the push server that the config row config_pushurl names (k2). The token is the one the
 * push service last reported (kept under PUSH_TOKEN), else the one Firebase gives.
 */
public class PushPreferences {

    public static final String TAG = "PushPreferences";

    /**
     * Registers with the user's current choice (PUSH_ENABLED, on by default).
     */
    public void register(Context context) {
        setPushEnabled(context, PreferenceStore.getBoolean(context, "PUSH_ENABLED", true));
    }

    public static void setToken(Context context, String token) {
        // Overwrites any earlier token; later registrations use it without asking Firebase.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString("PUSH_TOKEN", token).apply();
    }

    /**
     * Tells the push server to send push messages to this device or to stop; nothing is sent while
     * the config names no push server or there is no token.
     */
    public static void setPushEnabled(Context context, final boolean enabled) {
        // Takes the k2 value of config row config_pushurl, or null when the row or value is
        // absent.
        final String url = UrlUtils.getValue(Application.getDataManager().query("config", "config_pushurl", null,
                ConfigDataObject.class), "k2", null);
        if (StringUtils.isEmpty(url)) {
            Logger.warn(TAG, "no push url in config");
            return;
        }
        String token = PreferenceManager.getDefaultSharedPreferences(context).getString("PUSH_TOKEN", null);
        if (token != null) {
            post(url, token, enabled);
            return;
        }
        FirebaseInstanceId instanceId;
        try {
            instanceId = FirebaseInstanceId.getInstance();
        } catch (IllegalStateException e) {
            Logger.warn(TAG, "can't register for push, Firebase is not set up: " + e.getMessage());
            return;
        }
        // Only success is handled, so a failed token request posts nothing. The Firebase token
        // isn't stored, so each call without PUSH_TOKEN asks again.
        instanceId.getInstanceId().addOnSuccessListener(new OnSuccessListener<InstanceIdResult>() {
            @Override
            public void onSuccess(InstanceIdResult result) {
                post(url, result.getToken(), enabled);
            }
        });
    }

    public static void post(String url, String token, boolean enabled) {
        // The body is form-encoded, for example token=abc&enabled=false.
        Request request = new Request.Builder().url(url)
                .post(new FormBody.Builder().add("token", token).add("enabled", String.valueOf(enabled)).build())
                .build();
        // A new client for each call; enqueue runs the request off the calling thread, and both
        // callbacks run on OkHttp's threads.
        new OkHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Logger.warn(TAG, "push registration failed: " + e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) {
                Logger.debug(TAG, "push registration answered " + response.code());
                // Closing the response releases its connection. The status code is only logged, so
                // a rejection by the server goes no further.
                response.close();
            }
        });
    }
}
