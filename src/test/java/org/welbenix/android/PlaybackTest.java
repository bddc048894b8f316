/*
 * Drives playback through the running activity and checks what the player and its controls show.
 * Each test starts a channel with the inherited helpers, then either sends numbered messages to
 * the shared static handler or calls the media player's buffering listener directly. It then reads
 * the activity's views and the PlaybackManager singleton. Calling idle() after each message lets
 * the handler run before anything is asserted.
 */
package org.welbenix.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.media.MediaPlayer;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.grupopanda.lite.R;

import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;
import org.welbenix.android.beans.ChannelBean;

import app.channels.ChannelGroups;
import player.PlaybackManager;
import strings.StringDecoder;

/** From the Play button to the player and its controls. */
public class PlaybackTest extends AppTest {

    @Test
    public void playButtonWithSourcesPlaysTheChosenOne() {
        playFirstChannel();
        // The test server serves source 1001 of the first channel at /stream/1001.ts, so an exact
        // URL match shows which source was picked.
        assertEquals(server.base() + "/stream/1001.ts", spark.playUrl);
        assertEquals(View.VISIBLE, spark.controlsView.getVisibility());
        assertEquals(View.GONE, spark.loadingView.getVisibility());
        // Once playback has started, the details dialog must be closed.
        assertFalse(spark.detailsDialog.isShowing());
    }

    @Test
    public void playWithSeveralSourcesAndNoName() {
        signIn();
        // The channel has two sources and no name field, so the Play button cannot start either
        // source directly.
        ChannelBean channel = JSON.parseObject("{\"chid\":9,\"sources\":[{\"id\":1,\"address\":\"tvbus://1001\"},"
                + "{\"id\":2,\"address\":\"tvbus://1002\"}]}", ChannelBean.class);
        spark.openDetails(channel, List.of(channel));
        spark.detailsDialog.findViewById(R.id.details_play).performClick();
        idle();
        // A chooser dialog opens with one row for each source, which gives two rows here.
        assertEquals(2, ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().getCount());
    }

    @Test
    public void retriesThenMovesToTheNextChannel() {
        ChannelBean first = playFirstChannel();
        // Group -3 holds the list that playback moves through; its second entry is the expected
        // next channel.
        List<ChannelBean> list = ChannelGroups.groupsById.get(-3).channnels;
        // The loop runs MAX_RETRIES + 1 times. The first channel must still be current before each
        // send, and only the last send moves playback on.
        for (int i = 0; i <= PlaybackManager.MAX_RETRIES; i++) {
            assertEquals(first, PlaybackManager.getInstance().currentChannel);
            Spark.handler.sendMessage(Spark.handler.obtainMessage(99, 1000, 0));
            idle();
        }
        assertEquals(list.get(1), PlaybackManager.getInstance().currentChannel);
        // Switching to the next channel ends in an asynchronous load, so the test polls for its
        // stream URL instead of asserting it at once.
        waitFor(() -> (server.base() + "/stream/2001.ts").equals(spark.playUrl));
    }

    @Test
    public void seekDoesNotGoBelowZero() {
        playFirstChannel();
        shadowOf(Spark.mediaPlayer).setCurrentPosition(3000);
        // The message asks for a seek of -10 from position 3000. Playback must land under 1000 and
        // show 00:00 rather than go negative.
        Spark.handler.sendMessage(Spark.handler.obtainMessage(93, -10, 0));
        idle();
        assertTrue(Spark.mediaPlayer.getCurrentPosition() < 1000);
        assertEquals("00:00", spark.currentPosTextView.getText().toString());
    }

    @Test
    public void autoStartNextNearTheEnd() {
        playFirstChannel();
        MediaPlayer mp = Spark.mediaPlayer;
        shadowOf(mp).setCurrentPosition(50000);
        spark.controlInfoLabel.setText("x");
        // The listener is read from the platform field, so the activity's own callback is called
        // directly.
        MediaPlayer.OnBufferingUpdateListener listener = ReflectionHelpers.getField(mp, "mOnBufferingUpdateListener");
        listener.onBufferingUpdate(mp, 80);
        // A progress of 83 together with a total of 01:00 means a duration of 60000 ms. The
        // position 50000 is 83% of it, and the buffering percentage 80 becomes the secondary
        // progress.
        assertEquals(83, spark.seekBar.getProgress());
        assertEquals(80, spark.seekBar.getSecondaryProgress());
        assertEquals("01:00", spark.totalDurationTextView.getText().toString());
        // Near the end, the label names the next channel in the group by its initial name.
        String next = ChannelGroups.groupsById.get(-3).channnels.get(1).getName().getInit();
        assertEquals(String.format(StringDecoder.decode(""), spark.getString(R.string.video_playback_auto_start_next), next),
                spark.controlInfoLabel.getText().toString());
        // The overlay is scheduled to hide within two seconds of this update.
        assertTrue(spark.overlayHideTime - System.currentTimeMillis() <= 2000);
    }
}
