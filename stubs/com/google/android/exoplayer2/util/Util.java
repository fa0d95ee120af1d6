// Stand-in for ExoPlayer 2.9's com.google.android.exoplayer2.util.Util.
package com.google.android.exoplayer2.util;

import com.google.android.exoplayer2.C;

import java.util.Locale;

public final class Util {

    private Util() {
    }

    /**
     * Tells the media type from a file name: ".mpd" is DASH, ".m3u8" HLS, ".ism" or ".isml" (with
     * an optional "/manifest" part) SmoothStreaming, anything else C.TYPE_OTHER.
     */
    public static int inferContentType(String fileName) {
        String name = fileName.toLowerCase(Locale.US);
        if (name.endsWith(".mpd")) {
            return C.TYPE_DASH;
        } else if (name.endsWith(".m3u8")) {
            return C.TYPE_HLS;
        } else if (name.matches(".*\\.isml?(/manifest(\\(.+\\))?)?")) {
            return C.TYPE_SS;
        }
        return C.TYPE_OTHER;
    }
}
