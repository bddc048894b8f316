/*
 * Home page listing favourite channels, each labelled with its name's init text, or empty when the
 * name is null. A click opens the details dialog and passes the page's current items as the
 * playback list.
 */
package fragments;

import com.grupopanda.lite.R;

import org.welbenix.android.Spark;
import org.welbenix.android.beans.ChannelBean;

import app.channels.FavoriteChannels;
import ui.ListPage;

/**
 * Página de favoritos do início.
 */
public class FavoritePage extends ListPage<ChannelBean> {

    public FavoritePage(Spark spark) {
        super(spark, R.id.home_favorites, channel -> channel.getName() != null ? channel.getName().getInit() : "");
        setOnItemClick(position -> spark.openDetails(items.get(position), items));
    }

    /**
     * Mostra os favoritos; toTop volta ao primeiro.
     */
    public void update(boolean toTop) {
        // Reads the shared FavoriteChannels queue again on each call, so the page shows whatever
        // was last put into it.
        show(FavoriteChannels.channels);
        if (toTop) {
            listView.setSelection(0);
        }
    }
}
