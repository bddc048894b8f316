package org.welbenix.android;

/**
 * Medidas da tela.
 */
public class DisplayInfo {
    /** Largura da tela em px. */
    public static int screenWidth;
}
