// Stand-in for ExoPlayer 2.9's com.google.android.exoplayer2.upstream.TransferListener (a type
// only: nothing reports transfers in the stand-in).
package com.google.android.exoplayer2.upstream;

/**
 * Empty, unlike ExoPlayer's.
 */
public interface TransferListener {
}
