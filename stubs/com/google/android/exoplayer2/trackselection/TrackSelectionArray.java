// Stand-in for ExoPlayer 2.9's com.google.android.exoplayer2.trackselection.TrackSelectionArray:
// the selection of each renderer (none in the stand-in player).
package com.google.android.exoplayer2.trackselection;

/**
 * Lacks ExoPlayer's public length field.
 */
public final class TrackSelectionArray {
    private final TrackSelection[] trackSelections;

    public TrackSelectionArray(TrackSelection... trackSelections) {
        this.trackSelections = trackSelections;
    }

    /** Returns the renderer's selection, or null when it has none. */
    public TrackSelection get(int index) {
        return index < trackSelections.length ? trackSelections[index] : null;
    }
}
