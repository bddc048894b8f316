package storage;

import android.content.Context;
import android.content.SharedPreferences;

import com.alibaba.fastjson.JSON;

/**
 * Chave-valor com validade em segundos, guardado no aparelho.
 */
public class Cache {
    private static final String EXPIRY = "#expiry";
    private final SharedPreferences prefs;

    public Cache(Context context) {
        prefs = context.getSharedPreferences("cache", Context.MODE_PRIVATE);
    }

    public void put(String key, String value, int seconds) {
        prefs.edit().putString(key, value)
                .putLong(key + EXPIRY, System.currentTimeMillis() + seconds * 1000L).apply();
    }

    /**
     * Guarda o objeto como JSON.
     */
    public void put(String key, Object value, int seconds) {
        put(key, JSON.toJSONString(value), seconds);
    }

    public void remove(String key) {
        prefs.edit().remove(key).remove(key + EXPIRY).apply();
    }

    /**
     * O valor guardado, ou null se não há ou venceu.
     */
    public String getAsString(String key) {
        if (prefs.getLong(key + EXPIRY, 0L) < System.currentTimeMillis()) {
            remove(key);
            return null;
        }
        return prefs.getString(key, null);
    }
}
