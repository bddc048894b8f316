package a5;

/**
 * Stand-in for an (obfuscated) settings class used by the app's render code: empty.
 */
public class Settings {
}
