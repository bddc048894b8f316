package j2;

/**
 * Stand-in for the (obfuscated) ExoPlayer sample buffer: only its flags.
 */
public class SampleBuffer {

    /** The buffer flags. */
    public int flags;

    /** Replaces the buffer flags. */
    public void setFlags(int flags) {
        this.flags = flags;
    }
}
