/*
 * Checks the now/next programme bar, the guide list for each day and the favourite check. The day,
 * programme-clear and channel-info changes are requested by sending Spark.handler messages 141,
 * 142 and 143 and then running the looper. Two tests first start playback through
 * AppTest.playFirstChannel and wait until Spark marks the programme bar visible. The guide names
 * are read back from ProgramFragment's static adapter.
 */
package org.welbenix.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Message;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.welbenix.android.beans.ChannelBean;
import org.welbenix.android.beans.EpgBeans;

import app.channels.ChannelGroups;
import ui.ProgramFragment;
import util.Utils;

/** EPG now and next, the channel info, and the programme list. */
public class EpgTest extends AppTest {

    @Test
    public void playingChannelShowsNowAndNext() {
        // Playback has to run before the programme bar is filled, so the test waits on epgVisible
        // after starting the channel.
        playFirstChannel();
        waitFor(() -> spark.epgVisible);
        assertEquals(View.VISIBLE, spark.epgNowLayout.getVisibility());
        assertEquals("Conversas na Sala", spark.epgNowTitle.getText().toString());
        assertEquals("Telejornal Aurora", spark.epgNextTitle.getText().toString());
        assertEquals(View.VISIBLE, spark.epgNextLayout.getVisibility());
        EpgBeans.EpgBean now = spark.programmes.stream().filter(p -> p.getName().equals("Conversas na Sala")).findFirst().get();
        // Programme times are epoch seconds, far above 86400, so formatTime prints them as HH:mm.
        // The shown time must begin with that start time.
        assertTrue(spark.epgNowTime.getText().toString().startsWith(Utils.formatTime(now.getTime())));
        // The progress bar counts seconds, so a 90-minute programme gives a maximum of 90 * 60 =
        // 5400.
        assertEquals(90 * 60, spark.epgProgress.getMax());
        assertEquals(View.VISIBLE, spark.favoriteCheck.getVisibility());
        assertFalse(spark.favoriteCheck.isChecked());
    }

    /**
     * Sends message 141 with the day offset in arg1, runs the looper, then lists the names the
     * guide adapter holds.
     */
    private List<String> day(int day) {
        Spark.handler.sendMessage(Spark.handler.obtainMessage(141, day, 0));
        idle();
        List<String> names = new ArrayList<>();
        for (EpgBeans.EpgBean programme : ProgramFragment.epgAdapter.items) {
            names.add(programme.getName());
        }
        return names;
    }

    @Test
    public void daySelectionRefillsTheList() {
        playFirstChannel();
        waitFor(() -> spark.epgVisible);
        // Each call sends its own message, so the order of these calls also tests switching
        // between days. Yesterday's list holds only yesterday's programmes, not today's current
        // one.
        assertTrue(day(-1).contains("Serão de Ontem"));
        assertFalse(day(-1).contains("Conversas na Sala"));
        assertTrue(day(1).contains("Amanhã em Direto"));
        assertTrue(day(0).contains("Conversas na Sala"));
    }

    @Test
    public void noCurrentProgrammeHidesTheViews() {
        // Both layouts are shown by hand first, so the assertions prove that message 142 hides
        // them and clears epgVisible.
        launch();
        spark.epgNowLayout.setVisibility(View.VISIBLE);
        spark.epgNextLayout.setVisibility(View.VISIBLE);
        Spark.handler.sendEmptyMessage(142);
        idle();
        assertEquals(View.GONE, spark.epgNowLayout.getVisibility());
        assertEquals(View.GONE, spark.epgNextLayout.getVisibility());
        assertFalse(spark.epgVisible);
    }

    @Test
    public void favouriteCheckFollowsLevelAndFavourites() {
        signIn();
        ChannelBean adult = null;
        // Keeps the last channel whose level is 18; if there is none, the loop below fails on
        // null.
        for (ChannelBean channel : ChannelGroups.channels) {
            if (channel.getLevel() == 18) {
                adult = channel;
            }
        }
        // Favourite ids are stored as strings, so chid 1 is added as "1".
        ChannelGroups.favoriteIds.add("1");
        ChannelBean[] channels = {ChannelGroups.channels.get(0), adult};
        for (ChannelBean channel : channels) {
            Message msg = Spark.handler.obtainMessage(143);
            // The channel goes to the handler in the message bundle under BundleKeys.CHANNEL.
            msg.getData().putSerializable(BundleKeys.CHANNEL, channel);
            Spark.handler.sendMessage(msg);
            idle();
            // The favourite check is shown for levels under 18 and hidden for level 18.
            assertEquals(channel.getLevel() < 18 ? View.VISIBLE : View.GONE, spark.favoriteCheck.getVisibility());
        }
        assertTrue(spark.favoriteCheck.isChecked());
    }
}
