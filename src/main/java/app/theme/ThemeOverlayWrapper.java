package app.theme;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import com.grupopanda.lite.R;

import androidx.appcompat.view.ContextThemeWrapper;

/**
 * 主题层包装
 *
 */
public class ThemeOverlayWrapper {
    public static final int[] THEME_ATTRS = {
        android.R.attr.theme, R.attr.theme
    };


    public static final int[] OVERLAY_ATTRS = {
        R.attr.materialThemeOverlay
    };

    public static Context createThemedContext(Context context, AttributeSet attributeSet, int anchorAttr, int anchorStyleAttr) {
        final TypedArray ta = context.obtainStyledAttributes(
                attributeSet, OVERLAY_ATTRS, anchorAttr, anchorStyleAttr);
        final int themeResId = ta.getResourceId(0, 0);
        ta.recycle();

        final boolean wrapped = context instanceof ContextThemeWrapper
                && ((ContextThemeWrapper) context).getThemeResId() == themeResId;
        if (themeResId == 0 || wrapped) {
            // Already themed, or don't have a theme, so return now.
            return context;
        }

        // We have an overlay, so we should create and wrap the themed context
        final Context wrappedContext = new ContextThemeWrapper(context, themeResId);

        // We need to check if a theme has been specified to apply on top
        final TypedArray a = context.obtainStyledAttributes(attributeSet, THEME_ATTRS);
        int theme = a.getResourceId(0, 0);
        final int appTheme = a.getResourceId(1, 0);
        a.recycle();

        // If the developer specified the theme in XML, apply it on top
        if (theme == 0) {
            theme = appTheme;
        }
        if (theme != 0) {
            wrappedContext.getTheme().applyStyle(theme, true);
        }

        return wrappedContext;
    }
}
