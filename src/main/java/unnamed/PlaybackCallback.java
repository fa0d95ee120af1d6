/*
 * Abstract set of playback hooks a subclass must implement: custom action, play from Uri, prepare,
 * event and command, each receiving a Bundle.
 */
package unnamed;

import android.net.Uri;
import android.os.Bundle;

public abstract class PlaybackCallback {
    public abstract void onCustomAction(String action, Bundle bundle);

    public abstract void onPlayFromUri(int targetPlayer, Uri uri, boolean sameAsCurrent, Bundle bundle);

    public abstract void onPrepare(Bundle bundle);

    public abstract void onEvent(String event, Bundle bundle);

    public abstract void onCommand(int targetPlayer, Bundle bundle);
}
