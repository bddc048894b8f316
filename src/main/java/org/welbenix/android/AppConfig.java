package org.welbenix.android;

/**
 * Identificação do app enviada em cada login.
 */
public class AppConfig {
    public static String packageName = "com.grupopanda.lite";
    public static String appId = "lite";
    public static String appVersion = "1.0.0";
}
