package org.welbenix.android;

import android.content.Context;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;

import java.util.ArrayList;

import app.channels.LoginManager;
import org.welbenix.android.beans.AuthInfo;
import org.welbenix.android.beans.ServerInfo;
import storage.Prefs;
import ui.LoginScreen;

/**
 * Sistema de autenticação com múltiplos servidores.
 */
public class MultiServerAuth {

    private static final String TAG = "MultiServerAuth";

    // API para buscar lista de servidores disponíveis (ajuste: execuções e testes a apontam para esta máquina)
    public static String SERVER_LIST_API = "https://servers.example/v1/getservers/1/1";

    // Chaves de armazenamento
    private static final String KEY_ACTIVE_SERVER_ID = "ms_active_server_id";
    private static final String KEY_ACTIVE_SERVER_URL = "ms_active_server_url";
    private static final String KEY_AUTH_INFO_JSON = "ms_auth_info_json";
    private static final String KEY_SESSION_KEY = "ms_session_key";
    private static final String KEY_PEER_ID = "ms_peer_id";
    private static final String KEY_USER_ID = "ms_user_id";
    private static final String KEY_SESSION_TIMESTAMP = "ms_session_timestamp";
    private static final String KEY_SERVER_NAME = "ms_server_name";

    // Chaves para binstream e credenciais
    private static final String KEY_BINSTREAM_AUTH = "ms_binstream_auth";
    private static final String KEY_BINSTREAM_EMAIL = "ms_binstream_email";
    private static final String KEY_BINSTREAM_LIB = "ms_binstream_lib";
    private static final String KEY_SAVED_USERNAME = "ms_saved_username";

    // Tempo de validade da sessão (24 horas)
    private static final long SESSION_VALIDITY_MS = 24 * 60 * 60 * 1000;

    // Lista de servidores para tentar (fallback)
    private static ArrayList<ServerInfo> serverList = new ArrayList<>();
    private static int currentIndex = 0;
    private static String currentEmail;
    private static String currentPassword;
    private static Context appContext;

    // Flag de autenticação em andamento (evita múltiplas chamadas simultâneas)
    static boolean isAuthenticating = false;
    // Flag para fallback quando servidor salvo falha
    static boolean triedSavedServer = false;

    public MultiServerAuth() {

    }

    /**
     * Inicia o processo de autenticação.
     * 
     * ESTRATÉGIA:
     * 1. Tenta autenticar diretamente no servidor salvo
     * 2. Se online e usuário ativo, loga automaticamente!
     * 3. Se falhar/offline, busca servidores na API
     */
    public static void startAuthentication(Context context) {
        if (isAuthenticating) {
            Log.i(TAG, "Ja esta autenticando, ignorando");
            return;
        }

        isAuthenticating = true;
        appContext = context;
        currentIndex = 0;
        serverList.clear();

        // Obter credenciais
        currentEmail = Prefs.getString(PrefKeys.PREF_USUARIO, "");
        if (currentEmail != null && currentEmail.contains("@")) {
            currentEmail = currentEmail.substring(0, currentEmail.indexOf("@"));
        }
        currentPassword = Prefs.getString(PrefKeys.PREF_SENHA, "");
        Log.i(TAG, "Iniciando auth para: " + currentEmail);

        triedSavedServer = false;

        // Tentar auth direto se tiver servidor salvo
        if (tryDirectAuth()) {
            // Vai tentar auth em background, se falhar procura servidores
            Log.i(TAG, "Tentando autenticacao direta no servidor salvo...");
            return;
        }

        // Sem servidor salvo, buscar na API
        Log.i(TAG, "Nenhum servidor salvo, buscando na API...");
        fetchServerList();
    }

    /**
     * Tenta autenticação direta no servidor salvo (binstream_auth)
     * Retorna true se tentou auth direto, false se não tem servidor salvo
     */
    private static boolean tryDirectAuth() {
        // URL salva: binstream_auth, ou a URL do servidor ativo se não houver
        String authUrl = Prefs.getString(KEY_BINSTREAM_AUTH, null);
        if (authUrl == null) {
            authUrl = Prefs.getString(KEY_ACTIVE_SERVER_URL, null);
        }

        // Precisa ter uma URL salva
        if (authUrl == null || authUrl.isEmpty()) {
            Log.i(TAG, "Nenhum servidor salvo para auth direta");
            return false;
        }

        // Verificar se o email salvo é o mesmo que está tentando logar
        String savedUsername = Prefs.getString(KEY_SAVED_USERNAME, null);
        if (savedUsername == null || currentEmail == null) {
            Log.i(TAG, "Nenhum servidor salvo para auth direta");
            return false;
        }

        String savedUserBase = savedUsername.contains("@") ? savedUsername.substring(0, savedUsername.indexOf("@"))
                : savedUsername;
        String currentBase = currentEmail.contains("@") ? currentEmail.substring(0, currentEmail.indexOf("@"))
                : currentEmail;

        if (!savedUserBase.equalsIgnoreCase(currentBase)) {
            Log.i(TAG, "Nenhum servidor salvo para auth direta");
            return false;
        }

        // Preparar dados para auth direto
        String savedBinstreamEmail = Prefs.getString(KEY_BINSTREAM_EMAIL, null);
        String savedBinstreamLib = Prefs.getString(KEY_BINSTREAM_LIB, null);
        String savedServerName = Prefs.getString(KEY_SERVER_NAME, "Servidor Salvo");

        // Montar email com sufixo
        String emailToUse = currentEmail;
        if (savedBinstreamEmail != null && !savedBinstreamEmail.isEmpty()) {
            if (emailToUse.contains("@")) {
                emailToUse = emailToUse.substring(0, emailToUse.indexOf("@"));
            }
            emailToUse = emailToUse + savedBinstreamEmail;
        }

        Log.i(TAG, "Tentando auth direta em: " + authUrl);
        HttpParams params = buildAuthParams(emailToUse);

        // Fazer auth direto
        OkGo.post(authUrl)
                .params(params)
                .tag(TAG)
                .cacheMode(CacheMode.NO_CACHE)
                .execute(new DirectAuthCallback(savedServerName, savedBinstreamLib, emailToUse));

        return true;
    }

    /**
     * Callback para auth direto
     * Se online e usuário ativo, loga automaticamente!
     */
    public static class DirectAuthCallback extends com.lzy.okgo.callback.StringCallback {

        private String savedServerName;
        private String savedBinstreamLib;
        private String usedEmail;

        public DirectAuthCallback(String serverName, String binstreamLib, String email) {
            this.savedServerName = serverName;
            this.savedBinstreamLib = binstreamLib;
            this.usedEmail = email;
        }

        @Override
        public void onSuccess(Response<String> response) {
            Log.i(TAG, "Auth direta onSuccess");

            try {
                String responseStr = response.body();
                if (responseStr == null || responseStr.isEmpty()) {
                    Log.i(TAG, "Resposta invalida, tentando API...");
                    triedSavedServer = true;
                    fetchServerList();
                    return;
                }

                // Parsear resposta
                AuthInfo respInfo = JSON.parseObject(responseStr, AuthInfo.class);
                if (respInfo == null) {
                    Log.i(TAG, "Resposta invalida, tentando API...");
                    triedSavedServer = true;
                    fetchServerList();
                    return;
                }

                if (respInfo.code == 0) {
                    // Verificar status do usuário
                    if (respInfo.user != null) {
                        int userStatus = respInfo.user.user_status;
                        long userEndTime = respInfo.user.EndTime;
                        long currentTime = System.currentTimeMillis();

                        // Qualquer status diferente de 1 bloqueia
                        if (userStatus != 1) {
                            Log.i(TAG, "Usuario BLOQUEADO!");
                            LoginManager.authInfo = null;
                            clearAllData();
                            Prefs.putInt(PrefKeys.PREF_LOGIN, 4);
                            Spark.handler.sendEmptyMessage(10);
                            isAuthenticating = false;
                            return;
                        }

                        // Verificar se a data de validade já expirou
                        if (userEndTime > 0 && userEndTime * 1000 < currentTime) {
                            Log.i(TAG, "Conta VENCIDA!");
                            LoginManager.authInfo = null;
                            clearAllData();
                            Prefs.putInt(PrefKeys.PREF_LOGIN, 5);
                            Spark.handler.sendEmptyMessage(10);
                            isAuthenticating = false;
                            return;
                        }
                    }

                    // Sucesso! Preparar e salvar dados
                    Log.i(TAG, "LOGIN DIRETO SUCESSO!");

                    // Aplicar domain_suffix
                    if (savedBinstreamLib != null && !savedBinstreamLib.isEmpty() && respInfo.service != null) {
                        respInfo.service.domain_suffix = savedBinstreamLib;
                        Log.i(TAG, "domain_suffix aplicado");
                    }

                    // Salvar estado de login
                    LoginManager.authInfo = respInfo;
                    Prefs.putInt(PrefKeys.PREF_LOGIN, 0);
                    Prefs.putString(PrefKeys.PREF_USUARIO, usedEmail);
                    Prefs.putString(KEY_SESSION_TIMESTAMP, String.valueOf(System.currentTimeMillis()));

                    isAuthenticating = false;
                    Spark.handler.sendEmptyMessage(15);
                    return;
                }

                // Verificar erros de credenciais
                if (respInfo.code == 1 || respInfo.code == 2 || respInfo.code == 3) {
                    Log.i(TAG, "Credenciais invalidas");
                    LoginManager.authInfo = null;
                    clearSession();
                    Prefs.putInt(PrefKeys.PREF_LOGIN, respInfo.code);
                    Spark.handler.sendEmptyMessage(10);
                    isAuthenticating = false;
                    return;
                }

                // Outro erro, tentar API
                Log.i(TAG, "Resposta invalida, tentando API...");
                triedSavedServer = true;
                fetchServerList();

            } catch (Exception e) {
                // Resposta ilegível: buscar servidores na API
                triedSavedServer = true;
                fetchServerList();
            }
        }

        @Override
        public void onError(Response<String> response) {
            Log.i(TAG, "Auth direta FALHOU, tentando buscar servidores na API...");
            triedSavedServer = true;
            fetchServerList();
        }
    }

    /**
     * Busca lista de servidores disponíveis da API
     */
    public static void fetchServerList() {
        Log.i(TAG, "Buscando servidores de: " + SERVER_LIST_API);

        OkGo.get(SERVER_LIST_API)
                .params("user", currentEmail)
                .tag(TAG)
                .cacheMode(CacheMode.NO_CACHE)
                .execute(new ServerListCallback());
    }

    /**
     * Callback para busca da lista de servidores
     */
    public static class ServerListCallback extends com.lzy.okgo.callback.StringCallback {

        @Override
        public void onSuccess(Response<String> response) {
            Log.i(TAG, "ServerList - onSuccess");

            try {
                String responseStr = response.body();
                if (responseStr == null || responseStr.isEmpty()) {
                    Log.i(TAG, "Lista de servidores vazia ou invalida");
                    createDefaultServer();
                    tryNextServer();
                    return;
                }

                Log.i(TAG, "Resposta: " + responseStr);

                JSONObject jsonResponse = JSON.parseObject(responseStr);
                if (jsonResponse != null) {
                    JSONArray servers = jsonResponse.getJSONArray("servers");
                    if (servers == null) {
                        servers = jsonResponse.getJSONArray("data");
                    }
                    if (servers == null) {
                        servers = jsonResponse.getJSONArray("list");
                    }

                    if (servers != null && servers.size() > 0) {
                        Log.i(TAG, "Encontrados servidores: " + servers.size());

                        for (int i = 0; i < servers.size(); i++) {
                            JSONObject serverObj = servers.getJSONObject(i);
                            if (serverObj != null) {
                                ServerInfo server = new ServerInfo();
                                String serverId = serverObj.getString("server_id");
                                if (serverId == null)
                                    serverId = serverObj.getString("id");
                                server.id = serverId != null ? serverId : "";

                                String serverName = serverObj.getString("server_name");
                                if (serverName == null)
                                    serverName = serverObj.getString("name");
                                if (serverName == null)
                                    serverName = serverObj.getString("nome");
                                server.name = serverName != null ? serverName : "";

                                server.auth_url = serverObj.getString("auth_url");
                                server.auth_url_sdk = serverObj.getString("auth_url_sdk");
                                server.domain_suffix = serverObj.getString("domain_suffix");
                                server.ch_url = serverObj.getString("ch_url");
                                server.epg_url = serverObj.getString("epg_url");
                                server.vod_url = serverObj.getString("vod_url");

                                // Campos binstream para auth
                                server.binstream_email = serverObj.getString("binstream_email");
                                server.binstream_auth = serverObj.getString("binstream_auth");
                                server.binstream_lib = serverObj.getString("binstream_lib");

                                // LOG DETALHADO para debug binstream_lib
                                Log.w(TAG, "Parseado binstream_lib=" + server.binstream_lib);

                                serverList.add(server);
                                Log.i(TAG, "Servidor: name=" + server.name +
                                        " | binstream_auth=" + server.binstream_auth +
                                        " | binstream_email=" + server.binstream_email);
                            }
                        }

                        // Tentar o primeiro servidor
                        tryNextServer();
                        return;
                    }
                }

                // Se chegou aqui, não encontrou servidores
                Log.i(TAG, "Lista de servidores vazia ou invalida");
                createDefaultServer();
                tryNextServer();

            } catch (Exception e) {
                Log.i(TAG, "Erro parse servidores: " + e.getMessage());
                createDefaultServer();
                tryNextServer();
            }
        }

        @Override
        public void onError(Response<String> response) {
            Log.i(TAG, "Erro buscando servidores: " + response.getException());

            // Fallback: tentar com servidor padrão
            createDefaultServer();
            tryNextServer();
        }

        /**
         * Cria servidor padrão com dados salvos (para fallback offline)
         * Usado quando API não responde mas temos dados do servidor salvo
         */
        private void createDefaultServer() {
            Log.i(TAG, "Tentando usar servidor salvo como fallback");

            // Tentar montar ServerInfo com dados salvos
            ServerInfo saved = new ServerInfo();
            String savedId = Prefs.getString(KEY_ACTIVE_SERVER_ID, null);
            saved.id = savedId != null ? savedId : "saved";
            saved.name = Prefs.getString(KEY_SERVER_NAME, "Servidor Salvo");
            saved.auth_url = Prefs.getString(KEY_ACTIVE_SERVER_URL, null);

            // Adicionar dados binstream salvos para auth direto
            saved.binstream_auth = Prefs.getString(KEY_BINSTREAM_AUTH, null);
            saved.binstream_email = Prefs.getString(KEY_BINSTREAM_EMAIL, null);
            saved.binstream_lib = Prefs.getString(KEY_BINSTREAM_LIB, null);
            Log.i(TAG, "Fallback usando: binstream_auth=" + saved.binstream_auth);

            serverList.add(saved);
        }
    }

    /**
     * Tenta fazer login no servidor atual da lista
     */
    public static void tryNextServer() {
        if (currentIndex >= serverList.size()) {
            // Nenhum servidor funcionou
            Log.i(TAG, "Todos os servidores falharam");
            onAllServersFailed();
            return;
        }

        ServerInfo server = serverList.get(currentIndex);
        Log.i(TAG, "Tentando servidor: " + server.name);

        // Configurar email com sufixo do servidor
        String emailToSend = currentEmail;
        if (server.binstream_email != null && !server.binstream_email.isEmpty()) {
            // Usar sufixo do binstream_email
            String baseEmail = currentEmail;
            if (baseEmail.contains("@")) {
                baseEmail = baseEmail.substring(0, baseEmail.indexOf("@"));
            }
            emailToSend = baseEmail + server.binstream_email;
        }

        // URL de autenticação: usar binstream_auth se existir, senão auth_url
        String authUrl = server.binstream_auth;
        if (authUrl == null || authUrl.isEmpty()) {
            authUrl = server.auth_url;
        }

        if (authUrl == null || authUrl.isEmpty()) {
            Log.i(TAG, "ERRO: URL de auth nula, tentando proximo servidor");
            incrementServerIndex();
            tryNextServer();
            return;
        }

        Log.i(TAG, "Auth URL: " + authUrl);
        Log.i(TAG, "Email usado: " + emailToSend);

        // Preparar parâmetros de autenticação
        HttpParams params = buildAuthParams(emailToSend);

        // Fazer requisição de autenticação
        OkGo.post(authUrl)
                .params(params)
                .tag(TAG)
                .cacheMode(CacheMode.NO_CACHE)
                .execute(new AuthCallback(server, emailToSend));
    }

    /**
     * Incrementa índice do servidor para tentar o próximo
     */
    public static void incrementServerIndex() {
        currentIndex++;
    }

    /**
     * Constrói parâmetros para requisição de autenticação
     */
    private static HttpParams buildAuthParams(String email) {
        HttpParams params = new HttpParams();

        Log.i(TAG, "Params: username=" + email + " | password_len="
                + (currentPassword != null ? currentPassword.length() : "NULL"));
        params.put("type", "tv");
        params.put("username", email);
        params.put("password", currentPassword);
        params.put("package_name", AppConfig.packageName);
        params.put("app_id", AppConfig.appId);
        params.put("app_version", AppConfig.appVersion);
        params.put("build_brand", android.os.Build.BRAND);
        params.put("build_product", android.os.Build.PRODUCT);
        params.put("build_board", android.os.Build.BOARD);
        params.put("build_abi", android.os.Build.CPU_ABI);
        params.put("build_display", android.os.Build.DISPLAY);
        params.put("build_model", android.os.Build.MODEL);
        params.put("sdk_version", android.os.Build.VERSION.RELEASE);
        return params;
    }

    /**
     * Callback para autenticação
     */
    public static class AuthCallback extends com.lzy.okgo.callback.StringCallback {

        private ServerInfo serverInfo;
        private String usedEmail;

        public AuthCallback(ServerInfo server, String email) {
            this.serverInfo = server;
            this.usedEmail = email;
        }

        @Override
        public void onSuccess(Response<String> response) {
            Log.i(TAG, "Auth onSuccess para: " + serverInfo.name);

            try {
                String responseStr = response.body();
                if (responseStr == null || responseStr.isEmpty()) {
                    Log.i(TAG, "Resposta vazia, tentando proximo");
                    incrementServerIndex();
                    tryNextServer();
                    return;
                }

                // Log preview da resposta
                Log.i(TAG, "Resposta auth: "
                        + (responseStr.length() > 200 ? responseStr.substring(0, 200) + "..." : responseStr));

                // Parsear resposta
                AuthInfo respInfo = JSON.parseObject(responseStr, AuthInfo.class);

                if (respInfo != null) {
                    // Código 0 = Sucesso!
                    if (respInfo.code == 0) {
                        // VERIFICAR STATUS DO USUÁRIO ANTES DE LOGIN SUCESSO
                        if (respInfo.user != null) {
                            int userStatus = respInfo.user.user_status;
                            long userEndTime = respInfo.user.EndTime;
                            long currentTime = System.currentTimeMillis();

                            // Qualquer status diferente de 1 bloqueia
                            if (userStatus != 1) {
                                Log.i(TAG, "Usuario BLOQUEADO! user_status=" + userStatus);
                                LoginManager.authInfo = null;
                                clearAllData();
                                Prefs.putInt(PrefKeys.PREF_LOGIN, 4); // BLOCKED

                                Spark.handler.sendEmptyMessage(10);
                                return;
                            }

                            // Verificar se a data de validade já expirou
                            if (userEndTime > 0 && userEndTime * 1000 < currentTime) {
                                Log.i(TAG, "Conta VENCIDA!");
                                LoginManager.authInfo = null;
                                clearAllData();
                                Prefs.putInt(PrefKeys.PREF_LOGIN, 5); // EXPIRED
                                Spark.handler.sendEmptyMessage(10);
                                return;
                            }
                        }

                        Log.i(TAG, "LOGIN SUCESSO!");
                        onAuthSuccess(serverInfo, respInfo, usedEmail);
                        return;
                    }

                    Log.i(TAG, "Code=" + respInfo.code + " result=" + respInfo.result);

                    // Código 1, 2 ou 3 = Credenciais inválidas (parar tentativas)
                    if (respInfo.code == 1 || respInfo.code == 2 || respInfo.code == 3) {
                        Log.i(TAG, "Credenciais invalidas, parando");
                        // Salvar código de erro
                        Prefs.putInt(PrefKeys.PREF_LOGIN, respInfo.code);
                        isAuthenticating = false;
                        Spark.handler.post(new ResetLoginRunnable()); // Libera botão login
                        Spark.handler.sendEmptyMessage(10);
                        return;
                    }

                    // Outro erro, tentar próximo servidor
                    incrementServerIndex();
                    tryNextServer();
                    return;
                }

                Log.i(TAG, "Resposta vazia, tentando proximo");
                incrementServerIndex();
                tryNextServer();

            } catch (Exception e) {
                Log.i(TAG, "Erro parse auth: " + e.getMessage());
                incrementServerIndex();
                tryNextServer();
            }
        }

        @Override
        public void onError(Response<String> response) {
            Log.i(TAG, "Auth erro para: " + serverInfo.name + " - " + response.getException());

            // Tentar próximo servidor
            incrementServerIndex();
            tryNextServer();
        }
    }

    /**
     * Chamado quando autenticação foi bem sucedida
     */
    public static void onAuthSuccess(ServerInfo server, AuthInfo authInfo, String email) {
        Log.i(TAG, "Login OK em: " + server.name);

        // Log do ch_url para debug
        Log.i(TAG, "AuthInfo code=" + authInfo.code);
        if (authInfo.service != null) {
            Log.i(TAG, "Service ch_url=" + authInfo.service.ch_url);
        }

        // LOG DETALHADO para debug binstream_lib
        Log.w(TAG, "DEBUG binstream_lib do ServerInfo: " + server.binstream_lib);
        Log.w(TAG, "DEBUG domain_suffix ANTES: "
                + (authInfo.service != null ? authInfo.service.domain_suffix : ""));

        // Se servidor usa binstream_lib, substituir domain_suffix da resposta da API
        if (server.binstream_lib != null && !server.binstream_lib.isEmpty() && authInfo.service != null) {
            Log.i(TAG, "Substituindo domain_suffix por binstream_lib: " + server.binstream_lib);
            authInfo.service.domain_suffix = server.binstream_lib;
            Log.w(TAG, "DEBUG domain_suffix DEPOIS: " + authInfo.service.domain_suffix);
        }

        // Salvar como objeto AuthInfo direto
        LoginManager.authInfo = authInfo;

        // Salvar estado de login
        Prefs.putInt(PrefKeys.PREF_LOGIN, 0); // 0 = sucesso
        Prefs.putString(PrefKeys.PREF_USUARIO, email);

        // Salvar sessão do servidor
        saveSession(server, authInfo);

        // ATUALIZAR FLAGS
        isAuthenticating = false;

        // Iniciar a atividade principal
        Spark.handler.sendEmptyMessage(15);
    }

    /**
     * Salva informações da sessão para reutilização (com credenciais)
     */
    private static void saveSession(ServerInfo server, AuthInfo authInfo) {
        Log.i(TAG, "Salvando sessao: " + server.name);

        Prefs.putString(KEY_ACTIVE_SERVER_ID, server.id);
        Prefs.putString(KEY_ACTIVE_SERVER_URL, server.auth_url);
        Prefs.putString(KEY_SERVER_NAME, server.name);

        // Salvar dados binstream para auth direto offline
        Prefs.putString(KEY_BINSTREAM_AUTH, server.binstream_auth);
        Prefs.putString(KEY_BINSTREAM_EMAIL, server.binstream_email);
        Prefs.putString(KEY_BINSTREAM_LIB, server.binstream_lib);
        Prefs.putString(KEY_SAVED_USERNAME, currentEmail); // Email base para verificar se é o mesmo

        Prefs.putString(KEY_SESSION_TIMESTAMP, String.valueOf(System.currentTimeMillis()));

        // Salvar keys importantes
        if (authInfo.keys != null) {
            if (authInfo.keys.session_key != null) {
                Prefs.putString(KEY_SESSION_KEY, authInfo.keys.session_key);
            }
            if (authInfo.keys.peer_id != null) {
                Prefs.putString(KEY_PEER_ID, authInfo.keys.peer_id);
            }
            if (authInfo.keys.user_id != null) {
                Prefs.putString(KEY_USER_ID, authInfo.keys.user_id);
            }
        }

        // Salvar objeto completo como JSON; em caso de erro, não marca como autenticado
        try {
            String authInfoJson = JSON.toJSONString(authInfo);
            Prefs.putString(KEY_AUTH_INFO_JSON, authInfoJson);
            Log.i(TAG, "AuthInfo salvo");
        } catch (Exception e) {
            Log.i(TAG, "Erro ao salvar AuthInfo JSON");
            return;
        }

        // FLAG CRUCIAL: Indica que o usuário está oficialmente autenticado neste
        // servidor
        Prefs.putString("ms_authenticated", "true");
        Log.i(TAG, "Flag ms_authenticated=true salva");
    }

    /**
     * Sempre força autenticação online (verifica status do usuário):
     * limpa a sessão e retorna false
     */
    public static boolean tryRestoreSession() {
        Log.i(TAG, "Forcando autenticacao online para verificar status da conta");
        clearSession();
        return false;
    }

    /**
     * Limpa todos os dados salvos do servidor (bloqueio/vencido)
     */
    public static void clearAllData() {
        clearSession();
        Prefs.remove(KEY_BINSTREAM_AUTH);
        Prefs.remove(KEY_BINSTREAM_EMAIL);
        Prefs.remove(KEY_BINSTREAM_LIB);
        Prefs.remove(KEY_SAVED_USERNAME);
        Log.i(TAG, "Dados do servidor tambem removidos (bloqueio/vencido)");
    }

    /**
     * Limpa a sessão salva
     */
    public static void clearSession() {
        Log.i(TAG, "Limpando sessao");

        Prefs.remove(KEY_ACTIVE_SERVER_ID);
        Prefs.remove(KEY_ACTIVE_SERVER_URL);
        Prefs.remove(KEY_AUTH_INFO_JSON);
        Prefs.remove(KEY_SESSION_KEY);
        Prefs.remove(KEY_PEER_ID);
        Prefs.remove(KEY_USER_ID);
        Prefs.remove(KEY_SESSION_TIMESTAMP);
        Prefs.remove(KEY_SERVER_NAME);

        // Remover flag de autenticação
        Prefs.remove("ms_authenticated");

        Log.i(TAG, "Flag ms_authenticated removida");

        // Limpar estado
        serverList.clear();
        currentIndex = 0;
        LoginManager.authInfo = null;
        isAuthenticating = false;
    }

    /**
     * Chamado quando todos os servidores falharam
     */
    private static void onAllServersFailed() {
        Log.i(TAG, "Falha total - nenhum servidor disponivel");

        isAuthenticating = false;

        Prefs.remove(PrefKeys.PREF_LOGIN);

        Spark.handler.post(new ResetLoginRunnable());
        Spark.handler.sendEmptyMessage(10);
    }

    /**
     * Runnable para resetar o botão de login
     */
    public static class ResetLoginRunnable implements Runnable {
        @Override
        public void run() {
            // Liberar o botão de login diretamente
            LoginScreen.resetLoginButton();
        }
    }

    /**
     * Retorna URL do servidor ativo
     */
    public static String getActiveServerUrl() {
        return Prefs.getString(KEY_ACTIVE_SERVER_URL, null);
    }

    /**
     * Adiciona um servidor à lista de fallback
     */
    public static void addServerToList(ServerInfo server) {
        serverList.add(server);
    }
}
