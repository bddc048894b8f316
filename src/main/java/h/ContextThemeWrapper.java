package h;

import android.content.Context;

/**
 * Contexto com um tema aplicado, que lembra o recurso do tema.
 */
public class ContextThemeWrapper extends android.view.ContextThemeWrapper {
    public final int themeResource;

    public ContextThemeWrapper(Context base, int themeResource) {
        super(base, themeResource);
        this.themeResource = themeResource;
    }
}
