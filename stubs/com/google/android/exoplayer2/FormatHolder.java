package com.google.android.exoplayer2;

/**
 * Stand-in for ExoPlayer's FormatHolder: holds a format.
 */
public class FormatHolder {

    /** The format read, if any. */
    public Object format;
}
