package com.google.android.exoplayer2.source;

import com.google.android.exoplayer2.FormatHolder;
import com.google.android.exoplayer2.decoder.DecoderInputBuffer;

/**
 * Stand-in for ExoPlayer's SampleStream interface used by the app's render code.
 */
public interface SampleStream {

    /** Whether data is ready to be read. */
    boolean isReady();

    /** Throws any error that stopped the stream from loading. */
    void maybeThrowError();

    /** Reads a format or a sample into the holder or buffer; returns a result code. */
    int readData(FormatHolder formatHolder, DecoderInputBuffer buffer, boolean formatRequired);

    /** Skips samples up to the position; returns the number skipped. */
    int skipData(long positionUs);
}
