package org.welbenix.android;

/**
 * Tipos da reprodução.
 */
public class PlaybackTypes {

    /** Modos de reprodução com posição e duração. */
    public enum PlayMode {
        d, e, f
    }

    /** Origem de uma fonte. */
    public enum SourceKind {
        g
    }

    /** Modo do app. */
    public enum AppMode {
        i
    }
}
