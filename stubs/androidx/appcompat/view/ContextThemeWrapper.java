package androidx.appcompat.view;

import android.content.Context;
import android.content.res.Resources;

/**
 * Minimal stand-in for appcompat's ContextThemeWrapper, so Glide runs without its androidx
 * dependencies: the platform ContextThemeWrapper with the constructor Glide uses.
 */
public class ContextThemeWrapper extends android.view.ContextThemeWrapper {

    /** Wraps the context with the given theme. */
    public ContextThemeWrapper(Context base, Resources.Theme theme) {
        super(base, theme);
    }
}
