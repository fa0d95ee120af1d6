/*
 * Builds the notification for an incoming push message and stores new push tokens.
 * buildNotification returns null when the stored push setting is off, also marking push as
 * disabled; otherwise it targets the main activity matching the screen size with every data pair
 * as extras, and sets the title, text, icons, sound and channel from the payload and resources.
 * onTokenReceived saves the token and re-applies the stored enabled flag, defaulting to enabled.
 */
package com.pelrivo.android.rbb.tv.library.play_services.fcm;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.NotificationCompat;

import com.google.firebase.messaging.RemoteMessage;
import com.pelrivo.android.rbb.tv.library.Application;

import java.util.Map;

import unnamed.DisplayUtils2;
import unnamed.Logger;
import unnamed.PreferenceStore;
import unnamed.PushMessagingService;
import unnamed.PushPreferences;
import unnamed.StringRes;

public class FcmIntentService extends PushMessagingService {

  public static final String TAG = FcmIntentService.class.getSimpleName();

  @Override
  public Notification buildNotification(RemoteMessage remoteMessage) {

    // A failing preference read is only printed, and the notification is still built.
    try {
      if (!PreferenceStore.getBoolean(this, "PUSH_ENABLED", true)) {
        PushPreferences.setPushEnabled(this, false);
        return null;
      }
    } catch (Exception e) {
      e.printStackTrace();
    }

    // Large screens open the landscape activity, others the standard one.
    Class<?> cls =
        DisplayUtils2.isLargeScreen(this) ?
            com.pelrivo.android.rbb.tv.library.activity.landscape.MainActivity.class
            :com.pelrivo.android.rbb.tv.library.activity.MainActivity.class;
    Intent resultIntent = new Intent(this, cls);
    Bundle bundle = new Bundle();
    // Each payload pair becomes a string extra so the opened activity can read the message data.
    for (Map.Entry<String, String> entry : remoteMessage.getData().entrySet()) {
      bundle.putString(entry.getKey(), entry.getValue());
    }
    resultIntent.putExtras(bundle);

    NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(this);

    mBuilder.setSmallIcon(Application.getResourceHelper().getNotificationSmallIcon());
    mBuilder.setAutoCancel(true);
    mBuilder.setSound(Settings.System.DEFAULT_NOTIFICATION_URI);
    // Request code 0 with FLAG_UPDATE_CURRENT makes messages for the same activity share one
    // PendingIntent whose extras are replaced by the latest message, so an older notification
    // opens with the newest data.
    PendingIntent resultPendingIntent =
        PendingIntent.getActivity(this, 0, resultIntent, PendingIntent.FLAG_UPDATE_CURRENT);

    // The large icon must be a BitmapDrawable; any failure is logged and the notification goes on
    // without it.
    try {
      Drawable d = getResources().getDrawable(Application.getResourceHelper().getNotificationLargeIcon());
      Bitmap bitmap = ((BitmapDrawable) d).getBitmap();
      if (bitmap != null) {
        mBuilder.setLargeIcon(bitmap);
      }
    } catch (NullPointerException e) {
      Logger.error(TAG, "NullPointerException while getting large notification bitmap", e);
    } catch (Exception e) {
      Logger.error(TAG, "error while getting large notification bitmap", e);
    }

    if (remoteMessage.getData().containsKey("title")) {
      mBuilder.setContentTitle(remoteMessage.getData().get("title"));
    }

    // "message" takes precedence over "body"; the chosen text is both the collapsed line and the
    // expanded big text, and with neither key no text is set.
    if (remoteMessage.getData().containsKey("message")) {
      String bigText = remoteMessage.getData().get("message");

      NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat.BigTextStyle();
      bigTextStyle.bigText(bigText);
      mBuilder.setStyle(bigTextStyle);

      mBuilder.setContentText(bigText);
    } else if (remoteMessage.getData().containsKey("body")) {
      String bigText = remoteMessage.getData().get("body");

      NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat.BigTextStyle();
      bigTextStyle.bigText(bigText);
      mBuilder.setStyle(bigTextStyle);

      mBuilder.setContentText(bigText);
    }

    // Android O and later require a channel for the notification to be shown.
    if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
      mBuilder.setChannelId(getString(StringRes.default_notification_push_channel_id));
    }
    mBuilder.setContentIntent(resultPendingIntent);

    return mBuilder.build();
  }

  @Override
  public void onTokenReceived(String registrationId) {
    Logger.debug(TAG, "new Token received");
    PushPreferences.setToken(this, registrationId);
    // Without a stored value, push counts as enabled.
    PushPreferences.setPushEnabled(this, PreferenceStore.getBoolean(this, "PUSH_ENABLED", true));
  }
}
