// Stand-in for ExoPlayer 2.9's com.google.android.exoplayer2.trackselection.MappingTrackSelector:
// the stand-in player extracts no tracks, so none are ever mapped.
package com.google.android.exoplayer2.trackselection;

import com.google.android.exoplayer2.source.TrackGroupArray;

public abstract class MappingTrackSelector extends TrackSelector {

    /** Null until tracks are mapped, which the stand-in player never does. */
    public final MappedTrackInfo getCurrentMappedTrackInfo() {
        return null;
    }

    /** The track groups each renderer can play. */
    public static final class MappedTrackInfo {
        private final TrackGroupArray[] rendererTrackGroups;

        /**
         * Public here; ExoPlayer builds MappedTrackInfo itself, with renderer types and support
         * levels too.
         */
        public MappedTrackInfo(TrackGroupArray... rendererTrackGroups) {
            this.rendererTrackGroups = rendererTrackGroups;
        }

        public TrackGroupArray getTrackGroups(int rendererIndex) {
            return rendererTrackGroups[rendererIndex];
        }
    }
}
