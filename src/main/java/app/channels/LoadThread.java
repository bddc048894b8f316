package app.channels;

import com.alibaba.fastjson.JSON;

import org.welbenix.android.Spark;
import org.welbenix.android.beans.ChannelBean;

/**
 * Monta os grupos fora da thread principal e avisa com a mensagem 30.
 */
public class LoadThread extends Thread {
    public final ChannelGroups channelGroups;
    /** Favoritos guardados (JSON) a restaurar antes, ou null. */
    public final String favorites;

    public LoadThread(ChannelGroups channelGroups, String favorites) {
        this.channelGroups = channelGroups;
        this.favorites = favorites;
    }

    @Override
    public void run() {
        if (favorites != null) {
            synchronized (Spark.favoriteChannels) {
                FavoriteChannels.channels.clear();
                FavoriteChannels.channels.addAll(JSON.parseArray(favorites, ChannelBean.class));
            }
        }
        ChannelGroups.load();
        GroupCache.rebuild();
        Spark.handler.sendEmptyMessage(30);
    }
}
