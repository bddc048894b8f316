/*
 * Resets the static Settings fields to fixed values: several strings from StringDecoder, a set of
 * boolean flags, the sha256 and province strings, and mode set to AppMode.i.
 */
package org.welbenix.android;

import strings.StringDecoder;

/**
 * Valores padrão do Settings.
 */
public class SettingsDefaults {

    /**
     * Restaura as constantes de Settings aos valores padrão.
     */
    public static void applyDefaults() {
        Settings.valueE = StringDecoder.decode("");
        Settings.valueA = StringDecoder.decode("");
        Settings.valueB = StringDecoder.decode("");
        Settings.valueC = StringDecoder.decode("");
        StringDecoder.decode("");
        Settings.flagJ = true;
        Settings.flagK = true;
        Settings.flagM = true;
        Settings.flagD = false;
        Settings.sha256 = StringDecoder.decode("");
        // Mode is reset to the enum constant rather than a decoded string.
        Settings.mode = PlaybackTypes.AppMode.i;
        Settings.province = StringDecoder.decode("");
        Settings.flagG = false;
        Settings.flagE = true;
        Settings.flagH = false;
    }
}
