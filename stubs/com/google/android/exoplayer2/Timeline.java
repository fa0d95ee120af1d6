// Stand-in for ExoPlayer 2.9's com.google.android.exoplayer2.Timeline (a type only: the stand-in
// player has no timeline).
package com.google.android.exoplayer2;

public abstract class Timeline {
}
