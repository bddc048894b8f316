/*
 * Global app settings held in static fields, shared by every class that reads them. Until
 * something assigns them, they hold Java's defaults: null for the strings and the mode, false for
 * the flags.
 */
package org.welbenix.android;

/**
 * Ajustes do app; SettingsDefaults.applyDefaults() os põe nos valores padrão.
 */
public class Settings {
    public static String valueE;
    public static String valueA;
    public static String valueB;
    public static String valueC;
    public static String sha256;
    public static String province;
    public static boolean flagJ;
    public static boolean flagK;
    public static boolean flagM;
    public static boolean flagD;
    public static boolean flagG;
    public static boolean flagE;
    public static boolean flagH;
    public static PlaybackTypes.AppMode mode;
}
