package b7;

import java.util.Locale;

import org.welbenix.android.AppState;

/**
 * Estado do app e diferença para o relógio do servidor.
 */
public class AppUtils {
    /** Relógio do servidor menos o local, em ms. */
    public static long timeOffset = 0L;

    public static void resetState(AppState appState) {
        appState.state = 0;
    }

    public static void updateState(AppState appState, int code) {
        appState.state = code;
    }

    /**
     * Segundos como h:mm:ss (com sinal).
     */
    public static String formatDuration(int seconds) {
        String sign = seconds < 0 ? "-" : "";
        int s = Math.abs(seconds);
        return String.format(Locale.US, "%s%d:%02d:%02d", sign, s / 3600, s / 60 % 60, s % 60);
    }
}
