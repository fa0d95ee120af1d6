// Stand-in for ExoPlayer 2.9's com.google.android.exoplayer2.source.MergingMediaSource: plays its
// sources together. The stand-in player reads them one after the other; the first one decides
// whether the media ends with its data.
package com.google.android.exoplayer2.source;

import java.io.IOException;

public final class MergingMediaSource implements MediaSource {
    private final MediaSource[] mediaSources;

    /**
     * No check that the sources fit together; ExoPlayer's reports an IllegalMergeException.
     */
    public MergingMediaSource(MediaSource... mediaSources) {
        this.mediaSources = mediaSources;
    }

    @Override
    public boolean load(LoadCallback callback) throws IOException {
        boolean ends = mediaSources[0].load(callback);
        for (int i = 1; i < mediaSources.length; i++) {
            mediaSources[i].load(callback);
        }
        return ends;
    }
}
