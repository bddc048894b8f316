package org.welbenix.android.dialog;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.grupopanda.lite.R;

import java.util.Iterator;

import org.welbenix.android.Spark;
import org.welbenix.android.beans.ChannelBean;

import channels.ChannelStore;
import channels.FavoriteIndex;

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

    public static boolean isFavorited(int id) {
        if (FavoriteIndex.favoriteIds != null)
            return FavoriteIndex.favoriteIds.contains(id + "");
        else return false;
    }

    @Override
    public void onClick(View v) {
        ChannelBean chn = this.channelBean;
        if (chn != null) {
            int id = chn.getChid();
            if (!FavoriteIndex.favoriteIds.contains(id + "")) {

                Spark.channelManager.getClass();
                ChannelStore.favoriteChannels.offer(chn);

                Spark.storage.clear(ChannelStore.favoritesKey);
                Spark.storage.write(ChannelStore.favoritesKey, ChannelStore.favoriteChannels, 315108352);

                FavoriteIndex.rebuild();
                Toast.makeText(this.context, chn.getName().getInit() + " " + this.context.getString(R.string.favorited), Toast.LENGTH_SHORT).show();
                if (this.button != null) {
                    this.button.setText("♥  FAVORITADO");
                }

            } else {
                synchronized (Spark.channelManager) {
                    Iterator<ChannelBean> it = ChannelStore.favoriteChannels.iterator();
                    while (it.hasNext()) {
                        if (it.next().getChid() == chn.getChid()) it.remove();
                    }
                }

                FavoriteIndex.rebuild();
                Toast.makeText(this.context, chn.getName().getInit() + " " + this.context.getString(R.string.remove_fav), Toast.LENGTH_SHORT).show();
                if (this.button != null) {
                    this.button.setText("♡  FAVORITO");
                }
            }
        }
    }
}
