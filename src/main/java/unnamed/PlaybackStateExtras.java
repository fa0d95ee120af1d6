/*
 * Casts an untyped object to PlaybackState and returns its extras bundle.
 */
package unnamed;

import android.media.session.PlaybackState;
import android.os.Bundle;

public class PlaybackStateExtras {
    public static Bundle getExtras(Object o) {
        return ((PlaybackState) o).getExtras();
    }
}
