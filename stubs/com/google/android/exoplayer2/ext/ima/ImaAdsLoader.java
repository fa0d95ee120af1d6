// Stand-in for ExoPlayer 2.9's IMA extension, com.google.android.exoplayer2.ext.ima.ImaAdsLoader,
// which asks the IMA ad service for the ads of an ad tag. The ad service is not there: the loader
// keeps its player, callbacks and ad display container (from the real IMA SDK) and requests no
// ads, so the AdsMediaSource plays its content alone.
package com.google.android.exoplayer2.ext.ima;

import android.content.Context;
import android.net.Uri;

import com.google.ads.interactivemedia.v3.api.AdDisplayContainer;
import com.google.ads.interactivemedia.v3.api.ImaSdkFactory;
import com.google.ads.interactivemedia.v3.api.player.VideoAdPlayer;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.source.ads.AdsLoader;

import java.util.ArrayList;
import java.util.List;

public final class ImaAdsLoader implements AdsLoader {
    private final AdDisplayContainer adDisplayContainer;
    private final List<VideoAdPlayer.VideoAdPlayerCallback> callbacks = new ArrayList<>();
    private Player player;

    /**
     * Ignores context and adTagUri; ExoPlayer's loader requests the ads of adTagUri.
     */
    public ImaAdsLoader(Context context, Uri adTagUri) {
        this.adDisplayContainer = ImaSdkFactory.getInstance().createAdDisplayContainer();
    }

    @Override
    public void setPlayer(Player player) {
        this.player = player;
    }

    public void addCallback(VideoAdPlayer.VideoAdPlayerCallback callback) {
        callbacks.add(callback);
    }

    public AdDisplayContainer getAdDisplayContainer() {
        return adDisplayContainer;
    }

    @Override
    public void release() {
        player = null;
        callbacks.clear();
    }
}
