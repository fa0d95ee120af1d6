// Stand-in for ExoPlayer 2.9's com.google.android.exoplayer2.util.MimeTypes.
package com.google.android.exoplayer2.util;

public final class MimeTypes {
    public static final String TEXT_VTT = "text/vtt";

    private MimeTypes() {
    }
}
