package d3;

import g2.FormatHolder;
import j2.SampleBuffer;

/**
 * Stand-in for the (obfuscated) ExoPlayer SampleStream interface used by the app's render code.
 */
public interface SampleStream {

    /** Whether data is ready to be read. */
    boolean isReady();

    /** Throws any error that stopped the stream from loading. */
    void maybeThrowError();

    /** Reads a format or a sample into the holder or buffer; returns a result code. */
    int readData(FormatHolder formatHolder, SampleBuffer buffer, boolean formatRequired);

    /** Skips samples up to the position; returns the number skipped. */
    int skipData(long positionUs);
}
