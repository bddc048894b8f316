package ui;

/**
 * Avisa os cliques dos botões ao ouvinte registrado (Spark toca o som de clique).
 */
public class ClickNotifier {
    public static Runnable listener;

    /**
     * Quem distribui o aviso.
     */
    public static class Dispatcher {
        public static void notifyClick() {
            if (listener != null) {
                listener.run();
            }
        }
    }
}
