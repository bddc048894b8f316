/*
 * Builds a dialog for one channel with its name, a Play button, a favourite toggle and TMDB
 * details looked up by that name; closing it sends message 60 to Spark's handler.
 */
package org.welbenix.android.dialog;

import android.app.Dialog;
import android.widget.Button;
import android.widget.TextView;

import com.grupopanda.lite.R;

import org.welbenix.android.Spark;
import org.welbenix.android.beans.ChannelBean;
import org.welbenix.android.tmdb.TmdbHelper;

/**
 * Detalhes de um canal ou VOD: nome, Play, Favorito e as informações do TMDB.
 */
public class DetailsDialog extends Dialog {

    public DetailsDialog(Spark spark, ChannelBean channel) {
        super(spark);
        setContentView(R.layout.dialog_details);
        // Null when the channel has no name bean, and the same value goes to the TMDB lookup.
        String name = channel.getName() != null ? channel.getName().getInit() : null;
        ((TextView) findViewById(R.id.details_name)).setText(name);
        findViewById(R.id.details_play).setOnClickListener(new PlayButtonListener(spark, channel));
        Button favorite = findViewById(R.id.details_favorite);
        // The label is chosen once, when the dialog is built, from the chid's favourite state.
        favorite.setText(FavoriteButtonListener.isFavorited(channel.getChid()) ? "♥  FAVORITADO" : "♡  FAVORITO");
        favorite.setOnClickListener(new FavoriteButtonListener(spark, channel, favorite));
        TmdbHelper.fetchTmdbInfoWithBackdrop(name, findViewById(R.id.details_description), findViewById(R.id.details_rating),
                findViewById(R.id.details_poster), findViewById(R.id.details_backdrop));
        // Runs on every dismissal, whichever way the dialog is closed.
        setOnDismissListener(dialog -> Spark.handler.sendEmptyMessage(60));
    }
}
