package g2;

/**
 * Stand-in for a ExoPlayer marker interface used by the app's render code.
 */
public interface StreamComponent {
}
