package androidx.appcompat.view;

import android.content.Context;
import android.content.res.Resources;

/**
 * Minimal stand-in for appcompat's ContextThemeWrapper (Glide and ThemeOverlayWrapper use it):
 * the platform ContextThemeWrapper that remembers the theme resource it was given.
 */
public class ContextThemeWrapper extends android.view.ContextThemeWrapper {

    private int themeResource;

    /** Wraps the context with the given theme. */
    public ContextThemeWrapper(Context base, Resources.Theme theme) {
        super(base, theme);
    }

    /** Wraps the context with the given theme resource. */
    public ContextThemeWrapper(Context base, int themeResId) {
        super(base, themeResId);
        this.themeResource = themeResId;
    }

    /** Returns the theme resource given to the constructor, or 0. */
    public int getThemeResId() {
        return themeResource;
    }
}
