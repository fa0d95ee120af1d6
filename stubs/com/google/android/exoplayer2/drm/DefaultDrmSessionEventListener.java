// Stand-in for ExoPlayer 2.9's com.google.android.exoplayer2.drm.DefaultDrmSessionEventListener
// (the stand-in player plays no protected media, so nothing calls it).
package com.google.android.exoplayer2.drm;

public interface DefaultDrmSessionEventListener {
    void onDrmKeysLoaded();

    void onDrmSessionManagerError(Exception e);

    void onDrmKeysRestored();

    void onDrmKeysRemoved();
}
