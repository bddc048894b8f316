package androidx.appcompat.content.res;

import android.content.Context;
import android.graphics.drawable.Drawable;

/**
 * Minimal stand-in for appcompat's AppCompatResources, so Glide runs without its androidx
 * dependencies: only the call Glide makes, handed on to the platform.
 */
public final class AppCompatResources {

    private AppCompatResources() {
    }

    /** Returns the drawable for the resource id, themed by the context. */
    public static Drawable getDrawable(Context context, int resId) {
        return context.getDrawable(resId);
    }
}
