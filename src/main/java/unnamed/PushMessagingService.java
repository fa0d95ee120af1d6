/*
 * Receives Firebase push messages and tokens, letting registered filters consume a message before
 * falling back to a notification built by the subclass. onCreate creates the filter list, which
 * onMessageReceived then walks; a message that no filter accepts goes to sendNotification, which
 * asks the subclass for a Notification and posts it through the system NotificationManager. New
 * tokens are passed to the subclass through onTokenReceived after the base class has seen them.
 */
package unnamed;

import android.app.Notification;
import android.app.NotificationManager;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.ArrayList;
import java.util.List;

public abstract class PushMessagingService extends FirebaseMessagingService {



    /**
     * Returning true marks the message as handled, which suppresses the default notification for
     * it.
     */
    public interface MessageFilter {
        boolean accepts(RemoteMessage message);
    }
    public static final String TAG = PushMessagingService.class.getSimpleName();


    public abstract Notification buildNotification(final RemoteMessage remoteMessage);

    public abstract void onTokenReceived(final String token);

    public List<MessageFilter> filters = null;

    @Override
    public void onMessageReceived(final RemoteMessage message) {
        if (null != message) {
            Logger.debug(TAG, "Received: " + message.toString());
            boolean handled = false ;
            // every filter sees the message; a notification is shown only if none handled it
            for(MessageFilter filter : filters){
                handled |= filter.accepts(message);
            }
            if(!handled)
                sendNotification(message);

        }
    }


    public NotificationManager notificationManager;

    @Override
    public void onNewToken(String token) {
        super.onNewToken(token);
        onTokenReceived(token);
    }

    public final void sendNotification(final RemoteMessage message) {
        final Notification notification = buildNotification(message);

        if (null != notification) {
            notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            // The fixed id 101 means each posted notification replaces the one previously shown by
            // this service.
            notificationManager.notify(101, notification);
        } else {
            Logger.warn(TAG, "do not send notification as retrieved as null from app");
        }
    }

    @Override
    public void onCreate() {
        Logger.info(TAG, "enter onCreate");
        super.onCreate();

        filters = new ArrayList();
    }
}
