/*
 * Delivers a playlist's stream URLs, in order, once parsing has found any.
 */
package unnamed;

import java.util.ArrayList;

/**
 * Receives the stream URLs of a parsed playlist, in playlist order.
 */
public interface PlaylistCallback {
    void onPlaylistParsed(ArrayList<String> streamUrls);
}
