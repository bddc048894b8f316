package org.welbenix.android;

/**
 * Estados do app acompanhados por AppUtils (o código do último resultado de cada um).
 */
public enum AppState {
    login;

    /** Último código registrado (0 depois de resetState). */
    public int state;
}
