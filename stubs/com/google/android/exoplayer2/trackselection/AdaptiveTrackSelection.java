// Stand-in for ExoPlayer 2.9's com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection
// (its Factory only: the stand-in player selects no tracks).
package com.google.android.exoplayer2.trackselection;

public final class AdaptiveTrackSelection {

    private AdaptiveTrackSelection() {
    }

    /**
     * Lacks createTrackSelection, which ExoPlayer's Factory implements.
     */
    public static final class Factory implements TrackSelection.Factory {
    }
}
