package org.welbenix.android;

/**
 * Configuração do app.
 */
public class Config {
    /** Modo de autenticação do motor TVBus: 3 = o motor recebe URL, sufixo, usuário e senha. */
    public static int authMode = 3;
    public static boolean liveEnabled = true;
    /** Abre a página inicial (ao vivo) logo após o login. */
    public static boolean openStartupPage = false;
    public static boolean hideReplay = false;
    public static boolean playbackEnabled = true;
    /** Ignora as tags de tipo 104. */
    public static boolean restrictTags = false;
    public static boolean keepEmptyFavorites = false;
    /** Validade do cache do login, em ms. */
    public static int cacheTimeout = 24 * 60 * 60 * 1000;
}
