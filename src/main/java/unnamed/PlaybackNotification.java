/*
 * Keeps one shared notification for the playing stream. The caller sets activity, title and text,
 * calls build to make the Notification, then uses show and hide to post it and take it away. All
 * state sits in fields of the singleton, so the last activity and texts set apply to every caller.
 */
package unnamed;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;

import com.pelrivo.media.library.service.ExoPlayerService;

/**
 * The notification of the playing stream, on the stream channel "10001": title and text, and a
 * tap opens the activity that started playback, with the intent it was started with. The player
 * service shows it as its foreground notification; show() and hide() post and remove it under the
 * service's notification id.
 */
public class PlaybackNotification {
    /**
     * Created on the first getInstance; that method is synchronized, so two threads can't each
     * create one.
     */
    public static PlaybackNotification instance;

    public Activity activity;
    public String title;
    public String text;
    /**
     * The last notification built; it stays null until build runs, which is what show checks.
     */
    public Notification notification;

    public static synchronized PlaybackNotification getInstance() {
        if (instance == null) {
            instance = new PlaybackNotification();
        }
        return instance;
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setText(String text) {
        this.text = text;
    }

    /**
     * Needs the activity to be set.
     */
    public Notification build() {
        // the activity's own intent, so that a tap returns to the stream; on top it stays as it is
        Intent intent = new Intent(activity.getIntent()).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // setOngoing keeps the user from swiping it away. FLAG_UPDATE_CURRENT makes the pending
        // intent with request code 0 carry this intent's extras, replacing those of the one made
        // before.
        notification = new NotificationCompat.Builder(activity, "10001")
                .setSmallIcon(DrawableIds.ic_notification_play)
                .setContentTitle(title)
                .setContentText(text)
                .setOngoing(true)
                .setContentIntent(PendingIntent.getActivity(activity, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT))
                .build();
        return notification;
    }

    /**
     * Does nothing before build().
     */
    public void show() {
        if (notification != null) {
            getNotificationManager().notify(ExoPlayerService.notificationId, notification);
        }
    }

    public void hide() {
        // Guarded on activity because getNotificationManager reaches the system service through
        // it.
        if (activity != null) {
            getNotificationManager().cancel(ExoPlayerService.notificationId);
        }
    }

    public final NotificationManager getNotificationManager() {
        return (NotificationManager) activity.getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
    }
}
