// Stand-in for ExoPlayer 2.9's com.google.android.exoplayer2.trackselection.TrackSelection.
package com.google.android.exoplayer2.trackselection;

import com.google.android.exoplayer2.Format;

/**
 * Keeps only getSelectedFormat from ExoPlayer.
 */
public interface TrackSelection {
    Format getSelectedFormat();

    /** Makes the selections of a track selector. */
    interface Factory {
    }
}
