package g2;

/**
 * Stand-in for the (obfuscated) ExoPlayer FormatHolder: holds a format.
 */
public class FormatHolder {

    /** The format read, if any. */
    public Object format;
}
