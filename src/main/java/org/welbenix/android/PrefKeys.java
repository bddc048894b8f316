package org.welbenix.android;

/**
 * Chaves das preferências do login.
 */
public class PrefKeys {
    public static final String PREF_USUARIO = "usuario";
    public static final String PREF_SENHA = "senha";
    /** Resultado do último login: 0 sucesso, 1-3 credenciais, 4 bloqueado, 5 vencido. */
    public static final String PREF_LOGIN = "login";
}
