package g2;

/**
 * Stand-in for an (obfuscated) ExoPlayer marker interface used by the app's render code.
 */
public interface StreamComponent {
}
