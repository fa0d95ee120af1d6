// Stand-in for ExoPlayer 2.9's com.google.android.exoplayer2.trackselection.DefaultTrackSelector:
// keeps the parameters it is given (which renderers are disabled).
package com.google.android.exoplayer2.trackselection;

import android.util.SparseBooleanArray;

public final class DefaultTrackSelector extends MappingTrackSelector {
    private Parameters parameters = new ParametersBuilder().build();

    /**
     * Ignores trackSelectionFactory, which ExoPlayer's selector uses to create selections.
     */
    public DefaultTrackSelector(TrackSelection.Factory trackSelectionFactory) {
    }

    public void setParameters(Parameters parameters) {
        // Only stored; ExoPlayer reselects tracks when parameters change.
        this.parameters = parameters;
    }

    public static final class Parameters {
        private final SparseBooleanArray rendererDisabledFlags;

        private Parameters(SparseBooleanArray rendererDisabledFlags) {
            this.rendererDisabledFlags = rendererDisabledFlags;
        }
    }

    public static final class ParametersBuilder {
        private final SparseBooleanArray rendererDisabledFlags = new SparseBooleanArray();

        public ParametersBuilder setRendererDisabled(int rendererIndex, boolean disabled) {
            rendererDisabledFlags.put(rendererIndex, disabled);
            return this;
        }

        public Parameters build() {
            return new Parameters(rendererDisabledFlags.clone());
        }
    }
}
