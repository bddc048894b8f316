package app.channels;

import android.content.Context;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.model.HttpParams;

import org.welbenix.android.MultiServerAuth;
import org.welbenix.android.PrefKeys;
import org.welbenix.android.beans.AuthInfo;

import storage.Prefs;

/**
 * Login de novo com o usuário salvo, no servidor ativo; guarda a resposta do login (authInfo).
 */
public class LoginManager {
    public static final String TAG = "LoginManager";
    /** Hora do servidor (ms) lida na última resposta. */
    public static long serverTime;
    public static AuthInfo authInfo;
    public final Context context;

    public LoginManager(Context context) {
        this.context = context;
    }

    /**
     * Envia usuário e senha salvos ao servidor ativo (resposta em LoginCallback);
     * sem servidor ativo, faz o login em todos os servidores.
     */
    public void authenticate() {
        String url = MultiServerAuth.getActiveServerUrl();
        if (url == null || url.isEmpty()) {
            MultiServerAuth.startAuthentication(context);
            return;
        }
        HttpParams params = new HttpParams();
        params.put("username", Prefs.getString(PrefKeys.PREF_USUARIO, ""));
        params.put("password", Prefs.getString(PrefKeys.PREF_SENHA, ""));
        OkGo.post(url).params(params).tag(TAG).cacheMode(CacheMode.NO_CACHE).execute(new LoginCallback(this));
    }
}
