package org.welbenix.android;

import android.app.Application;

/**
 * O Application do app.
 */
public class SpkApplication extends Application {
    private static SpkApplication instance;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        SettingsDefaults.applyDefaults();
        DisplayInfo.screenWidth = getResources().getDisplayMetrics().widthPixels;
    }

    public static SpkApplication getInstance() {
        return instance;
    }

    /**
     * Opções do motor TVBus: a pasta de cache que ele usa.
     */
    public static String getOptions() {
        return instance.getCacheDir().getAbsolutePath();
    }
}
