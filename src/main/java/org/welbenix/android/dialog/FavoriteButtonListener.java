/*
 * Toggles a channel in and out of the favorites when the button is clicked. The membership test
 * uses GroupCache.favoriteIds, which holds channel ids as strings. Adding offers the channel to
 * FavoriteChannels.channels, and removing strips every entry with the same chid. After either
 * change, the cache entry under favoritesKey is replaced, GroupCache.rebuild runs, a toast is
 * shown and the button label is switched.
 */
package org.welbenix.android.dialog;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.grupopanda.lite.R;

import java.util.Iterator;

import org.welbenix.android.Spark;
import org.welbenix.android.beans.ChannelBean;

import app.channels.FavoriteChannels;
import app.channels.GroupCache;

/**
 * OnClick do botão Favoritar.
 */
public class FavoriteButtonListener implements View.OnClickListener {

    private Context context;
    private ChannelBean channelBean;
    private Button button;

    public FavoriteButtonListener(Context context, ChannelBean channelBean, Button button) {
        this.context = context;
        this.channelBean = channelBean;
        this.button = button;
    }

    /**
     * Returns false when the id set is null; ids are compared as strings, so 42 is looked up as
     * "42".
     */
    public static boolean isFavorited(int id) {
        if (GroupCache.favoriteIds != null)
            return GroupCache.favoriteIds.contains(id + "");
        else return false;
    }

    @Override
    public void onClick(View v) {
        ChannelBean chn = this.channelBean;
        if (chn != null) {
            int id = chn.getChid();
            if (!GroupCache.favoriteIds.contains(id + "")) {

                Spark.favoriteChannels.getClass();
                FavoriteChannels.channels.offer(chn);

                // The entry is removed and then put again, so the cache holds the current list
                // with the same fixed third argument.
                Spark.cache.remove(FavoriteChannels.favoritesKey);
                Spark.cache.put(FavoriteChannels.favoritesKey, FavoriteChannels.channels, 315108352);

                // Rebuilds the group cache after the change.
                GroupCache.rebuild();
                Toast.makeText(this.context, (chn.getName() != null ? chn.getName().getInit() : "") + " " + this.context.getString(R.string.favorited), Toast.LENGTH_SHORT).show();
                if (this.button != null) {
                    this.button.setText("♥  FAVORITADO");
                }

            } else {
                // Removal and the cache rewrite run under a lock on Spark.favoriteChannels; the
                // iterator removes every matching chid, including duplicates.
                synchronized (Spark.favoriteChannels) {
                    Iterator<ChannelBean> it = FavoriteChannels.channels.iterator();
                    while (it.hasNext()) {
                        if (it.next().getChid() == chn.getChid()) it.remove();
                    }
                    Spark.cache.remove(FavoriteChannels.favoritesKey);
                    Spark.cache.put(FavoriteChannels.favoritesKey, FavoriteChannels.channels, 315108352);
                }

                GroupCache.rebuild();
                // The toast falls back to an empty name when the channel has no NameBean.
                Toast.makeText(this.context, (chn.getName() != null ? chn.getName().getInit() : "") + " " + this.context.getString(R.string.remove_fav), Toast.LENGTH_SHORT).show();
                if (this.button != null) {
                    this.button.setText("♡  FAVORITO");
                }
            }
        }
    }
}
