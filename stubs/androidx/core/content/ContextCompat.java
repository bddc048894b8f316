package androidx.core.content;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Process;

/**
 * Minimal stand-in for androidx.core's ContextCompat, so Glide runs without its androidx
 * dependencies: only the calls Glide makes, handed on to the platform.
 */
public final class ContextCompat {

    private ContextCompat() {
    }

    /** Returns the drawable for the resource id, themed by the context. */
    public static Drawable getDrawable(Context context, int id) {
        return context.getDrawable(id);
    }

    /** Returns PERMISSION_GRANTED or PERMISSION_DENIED for this process. */
    public static int checkSelfPermission(Context context, String permission) {
        if (permission == null) {
            throw new IllegalArgumentException("permission must not be null");
        }
        return context.checkPermission(permission, Process.myPid(), Process.myUid());
    }
}
