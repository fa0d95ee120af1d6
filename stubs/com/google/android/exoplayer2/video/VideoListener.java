// Stand-in for ExoPlayer 2.9's com.google.android.exoplayer2.video.VideoListener (the stand-in
// player renders no video, so it never calls it).
package com.google.android.exoplayer2.video;

public interface VideoListener {
    default void onVideoSizeChanged(int width, int height, int unappliedRotationDegrees, float pixelWidthHeightRatio) {
    }

    default void onSurfaceSizeChanged(int width, int height) {
    }

    default void onRenderedFirstFrame() {
    }
}
