package app.channels;

import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

import org.welbenix.android.beans.ChannelBean;

/**
 * Os canais favoritos do usuário (travados por Spark.favoriteChannels).
 */
public class FavoriteChannels {
    /** Chave com que a lista é guardada em Spark.cache. */
    public static final String favoritesKey = "favorites";
    public static final Queue<ChannelBean> channels = new ConcurrentLinkedQueue<>();
}
