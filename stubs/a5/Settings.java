package a5;

/**
 * Stand-in for a settings class used by the app's render code: empty.
 */
public class Settings {
}
