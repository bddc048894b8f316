package com.google.android.exoplayer2.decoder;

/**
 * Stand-in for ExoPlayer's DecoderInputBuffer: only its flags.
 */
public class DecoderInputBuffer {

    /** The buffer flags. */
    public int flags;

    /** Replaces the buffer flags. */
    public void setFlags(int flags) {
        this.flags = flags;
    }
}
