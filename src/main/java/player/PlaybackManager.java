package player;

import android.os.Message;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.welbenix.android.Spark;
import org.welbenix.android.beans.ChannelBean;

import strings.StringDecoder;

/**
 * A lista em reprodução: o canal atual, as novas tentativas e a passagem ao seguinte.
 */
public class PlaybackManager {
    public static final int MAX_RETRIES = 3;
    private static PlaybackManager instance;

    public ChannelBean currentChannel;
    public List<ChannelBean> playlist;
    /** Novas tentativas seguidas por chid (Spark.retryPlay). */
    public final Map<String, Integer> retryCounts = new HashMap<>();
    private int retries;

    public static synchronized PlaybackManager getInstance() {
        if (instance == null) {
            instance = new PlaybackManager();
        }
        return instance;
    }

    /**
     * Começa a lista no canal dado.
     */
    public void start(List<ChannelBean> list, ChannelBean channel) {
        playlist = list;
        currentChannel = channel;
        retries = 0;
    }

    public void reset() {
        playlist = null;
        currentChannel = null;
        retries = 0;
        retryCounts.clear();
    }

    public boolean isActive() {
        return playlist != null && currentChannel != null;
    }

    /**
     * Conta uma nova tentativa do canal atual; falso depois de MAX_RETRIES.
     */
    public boolean canRetry() {
        return retries++ < MAX_RETRIES;
    }

    /**
     * O item depois do dado na lista, ou null.
     */
    public ChannelBean after(ChannelBean item) {
        int i = playlist == null ? -1 : playlist.indexOf(item);
        return i >= 0 && i + 1 < playlist.size() ? playlist.get(i + 1) : null;
    }

    /**
     * Passa ao canal seguinte e toca a sua primeira fonte (mensagem 250).
     */
    public void next() {
        ChannelBean next = after(currentChannel);
        if (next == null || next.getSources() == null || next.getSources().isEmpty()) {
            return;
        }
        start(playlist, next);
        Message msg = Spark.handler.obtainMessage(250);
        msg.getData().putString(StringDecoder.decode(""), next.getSources().get(0).getAddress());
        Spark.handler.sendMessage(msg);
    }
}
