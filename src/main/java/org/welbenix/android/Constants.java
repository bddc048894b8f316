package org.welbenix.android;

/**
 * Constantes do app: páginas, chaves de preferências e estados.
 */
public class Constants {
    public static final int PAGE_HOME = 0;
    public static final int PAGE_LIVE = 1;
    public static final int PAGE_VOD = 2;
    public static final int PAGE_REPLAY = 3;
    public static final int PAGE_ACCOUNT = 4;
    public static final int PAGE_DEFAULT = PAGE_HOME;
    public static final int PAGE_STARTUP = PAGE_LIVE;

    public static final String KEY_START_MODE = "start_mode";
    /** As mesmas chaves em que o login guarda usuário e senha. */
    public static final String KEY_USERNAME = PrefKeys.PREF_USUARIO;
    public static final String KEY_PASSWORD = PrefKeys.PREF_SENHA;

    public enum ListMode {
        DEFAULT
    }

    public enum PlayState {
        STOPPED, STARTED
    }
}
