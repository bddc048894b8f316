package androidx.core.content.res;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;

/**
 * Minimal stand-in for androidx.core's ResourcesCompat, so Glide runs without its androidx
 * dependencies: only the call Glide makes, handed on to the platform.
 */
public final class ResourcesCompat {

    private ResourcesCompat() {
    }

    /** Returns the drawable for the resource id, styled by the theme (may be null). */
    public static Drawable getDrawable(Resources res, int id, Resources.Theme theme) {
        return res.getDrawable(id, theme);
    }
}
