/*
 * Checks the details dialog for VOD titles, with TMDB text, rating, poster and backdrop read from
 * the local test server, and toggling a channel's favourite state. openVod and favourite open the
 * dialog by clicking a list row. The tests then read the dialog that Spark holds in detailsDialog.
 * The favourite tests follow the change from the id set through the -5 group and the cache. One of
 * them also checks the change after the app's static state is cleared and Spark is built again.
 */
package org.welbenix.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.grupopanda.lite.R;

import org.junit.Test;
import org.welbenix.android.beans.ChannelBean;
import org.welbenix.android.dialog.DetailsDialog;

import app.channels.ChannelGroups;
import app.channels.FavoriteChannels;
import app.channels.GroupCache;

/** Favourites, and the details dialog with Play, Favourite and TMDB info. */
public class FavouritesTest extends AppTest {

    /**
     * The VOD list is filled asynchronously, so the test waits until the title is in the adapter
     * before clicking its row. The returned dialog is whatever detailsDialog holds after that
     * click.
     */
    private DetailsDialog openVod(String name) {
        spark.vodTab.setChecked(true);
        waitFor(() -> spark.programFragment.adapter.getPosition(name) >= 0);
        spark.programFragment.listView.performItemClick(null, spark.programFragment.adapter.getPosition(name), 0);
        return spark.detailsDialog;
    }

    private static TextView view(DetailsDialog dialog, int id) {
        return dialog.findViewById(id);
    }

    @Test
    public void detailsDialogShowsTmdbInfo() {
        signIn();
        DetailsDialog dialog = openVod("O Farol do Norte");
        assertEquals("O Farol do Norte", view(dialog, R.id.details_name).getText().toString());
        // The TMDB lookup runs in the background, so the description is awaited before its text is
        // checked.
        waitFor(() -> view(dialog, R.id.details_description).getVisibility() == View.VISIBLE);
        assertTrue(view(dialog, R.id.details_description).getText().toString().startsWith("Uma faroleira"));
        assertEquals("\u2b50 7.5", view(dialog, R.id.details_rating).getText().toString());
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.details_poster).getVisibility());
    }

    /**
     * The two returned dialogs are kept apart, so the first one can still be checked after the
     * second replaces it in detailsDialog.
     */
    @Test
    public void unknownTitleLeavesTheViewsHidden() {
        signIn();
        DetailsDialog unknown = openVod("A Ponte Esquecida");
        DetailsDialog known = openVod("O Farol do Norte");
        // The unknown title's views are checked only after the known title's description has
        // appeared.
        waitFor(() -> view(known, R.id.details_description).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, view(unknown, R.id.details_description).getVisibility());
        assertEquals(View.GONE, view(unknown, R.id.details_rating).getVisibility());
        assertEquals(View.GONE, unknown.findViewById(R.id.details_poster).getVisibility());
    }

    @Test
    public void backdropShownWithoutAPoster() {
        signIn();
        DetailsDialog dialog = openVod("Verão em Alfama");
        // This title's reply has a backdrop but no poster: the backdrop becomes visible while the
        // poster stays gone.
        waitFor(() -> dialog.findViewById(R.id.details_backdrop).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, dialog.findViewById(R.id.details_poster).getVisibility());
    }

    /**
     * Shows group -3 in the guide, opens the details of the row at index and presses the favourite
     * button. The button toggles, so the second call for the same row removes the favourite again.
     */
    private Button favourite(int index) {
        spark.liveTab.setChecked(true);
        spark.guideFragment.showGroup(ChannelGroups.groupsById.get(-3));
        spark.guideFragment.listView.performItemClick(null, index, 0);
        Button button = spark.detailsDialog.findViewById(R.id.details_favorite);
        button.performClick();
        return button;
    }

    /**
     * False when the group is absent, which happens while there are no favourites.
     */
    private static boolean inFavouritesGroup(int chid) {
        return ChannelGroups.groupsById.get(-5) != null
                && ChannelGroups.groupsById.get(-5).channnels.stream().anyMatch(c -> c.getChid() == chid);
    }

    @Test
    public void favouriteOutlivesARestart() {
        signIn();
        ChannelBean channel = spark.guideFragment.items.get(1);
        Button button = favourite(1);
        assertEquals("♥  FAVORITADO", button.getText().toString());
        // The favourite is recorded by its chid as a string and the channel is added to group -5
        // at once. The ChannelGroups group is awaited only after the dialog is dismissed.
        assertTrue(GroupCache.favoriteIds.contains(String.valueOf(channel.getChid())));
        assertTrue(GroupCache.groupsById.get(-5).channnels.contains(channel));
        spark.detailsDialog.dismiss();
        waitFor(() -> inFavouritesGroup(channel.getChid()));

        // resetState clears only static fields. The next launch has no login, so the favourite and
        // the session must come back from what the app stored before.
        resetState();
        launch();
        waitFor(() -> ChannelGroups.groupsById != null && spark.splashView.getVisibility() == View.GONE);
        assertTrue(inFavouritesGroup(channel.getChid()));
        // The favourites page on the home screen lists this channel first.
        assertEquals(channel.getName().getInit(), spark.homeFragment.favoritePage.adapter.getItem(0));
        assertTrue(org.welbenix.android.dialog.FavoriteButtonListener.isFavorited(channel.getChid()));
    }

    @Test
    public void removingAFavourite() {
        signIn();
        int chid = spark.guideFragment.items.get(1).getChid();
        favourite(1);
        spark.detailsDialog.dismiss();
        waitFor(() -> inFavouritesGroup(chid));
        Button button = favourite(1);
        // Pressing again turns the button back to its unmarked label and removes the chid from the
        // ids and from the cached JSON.
        assertEquals("♡  FAVORITO", button.getText().toString());
        assertFalse(GroupCache.favoriteIds.contains(String.valueOf(chid)));
        assertFalse(Spark.cache.getAsString(FavoriteChannels.favoritesKey).contains("\"chid\":" + chid));
        spark.detailsDialog.dismiss();
        // After the dialog closes the id set empties, and the favourites group is dropped.
        waitFor(() -> ChannelGroups.favoriteIds.isEmpty());
        assertNull(ChannelGroups.groupsById.get(-5));
    }
}
