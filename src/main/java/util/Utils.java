package util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import b7.AppUtils;
import storage.Prefs;

/**
 * Leitura das preferências e formatação de tempos.
 */
public class Utils {

    public static Integer getInt(String key, int def) {
        return Prefs.get().getInt(key, def);
    }

    public static String getString(String key, String def) {
        return Prefs.getString(key, def);
    }

    /**
     * Posição em segundos como mm:ss (ou h:mm:ss).
     */
    public static String formatPosition(int seconds) {
        int h = seconds / 3600, m = seconds / 60 % 60, s = seconds % 60;
        return h > 0 ? String.format(Locale.US, "%d:%02d:%02d", h, m, s) : String.format(Locale.US, "%02d:%02d", m, s);
    }

    /**
     * Tempo em segundos: uma duração (menos de um dia) como formatPosition, um instante como hora do dia (HH:mm).
     */
    public static String formatTime(long seconds) {
        if (seconds < 86400L) {
            return formatPosition((int) seconds);
        }
        return new SimpleDateFormat("HH:mm", Locale.getDefault()).format(new Date(seconds * 1000L));
    }

    /**
     * Segundos passados desde o instante dado (segundos), pelo relógio do servidor.
     */
    public static long elapsedSince(long seconds) {
        return (System.currentTimeMillis() + AppUtils.timeOffset) / 1000L - seconds;
    }
}
