// Stand-in for ExoPlayer 2.9's com.google.android.exoplayer2.source.ads.AdsLoader: loads the ads
// an AdsMediaSource plays with its content.
package com.google.android.exoplayer2.source.ads;

import android.view.View;
import android.view.ViewGroup;

import com.google.android.exoplayer2.Player;

/**
 * Lacks ExoPlayer's start, stop and setSupportedContentTypes.
 */
public interface AdsLoader {

    void setPlayer(Player player);

    void release();

    /** Gives the views the ads are shown in. */
    interface AdViewProvider {
        ViewGroup getAdViewGroup();

        View[] getAdOverlayViews();
    }
}
