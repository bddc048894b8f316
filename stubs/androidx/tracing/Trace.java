package androidx.tracing;

/**
 * Minimal stand-in for androidx.tracing's Trace, so Glide runs without its androidx
 * dependencies: every call does nothing.
 */
public final class Trace {

    private Trace() {
    }

    /** Does nothing. */
    public static void beginSection(String label) {
    }

    /** Does nothing. */
    public static void endSection() {
    }
}
