// Stand-in for ExoPlayer 2.9's com.google.android.exoplayer2.drm.DrmInitData (a type only).
package com.google.android.exoplayer2.drm;

public final class DrmInitData {
}
