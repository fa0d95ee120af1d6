// Stand-in for ExoPlayer 2.9's com.google.android.exoplayer2.source.ads.AdsMediaSource: content
// with ads from an AdsLoader. The ad service is not there (see ext.ima.ImaAdsLoader): the stand-in
// player reads the content source alone.
package com.google.android.exoplayer2.source.ads;

import android.net.Uri;

import com.google.android.exoplayer2.source.MediaSource;

import java.io.IOException;

public final class AdsMediaSource implements MediaSource {
    private final MediaSource contentMediaSource;

    /**
     * Drops adMediaSourceFactory, adsLoader and adViewProvider; ExoPlayer's source starts the
     * loader and plays its ads.
     */
    public AdsMediaSource(MediaSource contentMediaSource, MediaSourceFactory adMediaSourceFactory,
                          AdsLoader adsLoader, AdsLoader.AdViewProvider adViewProvider) {
        this.contentMediaSource = contentMediaSource;
    }

    @Override
    public boolean load(LoadCallback callback) throws IOException {
        return contentMediaSource.load(callback);
    }

    /** Makes the media sources for ad creatives. */
    public interface MediaSourceFactory {
        MediaSource createMediaSource(Uri uri);

        int[] getSupportedTypes();
    }
}
