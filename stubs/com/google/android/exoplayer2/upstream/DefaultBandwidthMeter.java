// Stand-in for ExoPlayer 2.9's com.google.android.exoplayer2.upstream.DefaultBandwidthMeter (it
// measures nothing in the stand-in).
package com.google.android.exoplayer2.upstream;

public final class DefaultBandwidthMeter {
}
