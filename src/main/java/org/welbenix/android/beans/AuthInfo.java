package org.welbenix.android.beans;

/**
 * Resposta do login: código, serviço, usuário e chaves.
 */
public class AuthInfo {
    public int code;
    public String result;
    public ServiceBean service;
    public UserBean user;
    public KeysBean keys;

    /**
     * Endereços e opções do serviço.
     */
    public static class ServiceBean {
        public String auth_url_sdk;
        public String domain_suffix;
        public String ch_url;
        public String epg_url;
        public String vod_url;
        public String update_url;
        public String logo;
        public boolean enabledLive;
        public boolean enabledVoD;
    }

    /**
     * Situação da conta: user_status 1 = ativa; EndTime em segundos.
     */
    public static class UserBean {
        public int user_status;
        public long EndTime;
    }

    /**
     * Chaves da sessão.
     */
    public static class KeysBean {
        public String session_key;
        public String peer_id;
        public String user_id;
    }
}
