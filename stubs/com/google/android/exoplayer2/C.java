// Stand-in for ExoPlayer 2.9's com.google.android.exoplayer2.C: the constants the app and this
// stand-in use.
package com.google.android.exoplayer2;

public final class C {
    /** A time (or duration) that is not known. */
    public static final long TIME_UNSET = Long.MIN_VALUE + 1;
    /** A length that is not known. */
    public static final int LENGTH_UNSET = -1;
    /** Returned by DataSource.read at the end of the data. */
    public static final int RESULT_END_OF_INPUT = -1;

    public static final int TYPE_DASH = 0;
    public static final int TYPE_SS = 1;
    public static final int TYPE_HLS = 2;
    public static final int TYPE_OTHER = 3;

    private C() {
    }
}
