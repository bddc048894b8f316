/*
 * Drives the main screen with numbered Spark.handler messages and checks the views that change.
 * These are the account page (122), the replay tab's focus (114), the update check (1000), and the
 * message popup that Spark.showToast uses. Each test signs in or launches first, sends the message
 * and runs the main looper before asserting.
 */
package org.welbenix.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.grupopanda.lite.R;

import java.text.DateFormat;
import java.time.Duration;
import java.util.Date;

import org.junit.Test;

import app.channels.ChannelGroups;
import e1.ScreenAdapter;

/** Tabs, account, housekeeping messages and the message popup. */
public class HousekeepingTest extends AppTest {

    /**
     * Valid only once the popup exists; while popupWindow is null this throws.
     */
    private String popupText() {
        return ((TextView) spark.messagePopup.popupWindow.getContentView().findViewById(R.id.message_body)).getText().toString();
    }

    @Test
    public void accountPageShowsUserServerAndEndDate() {
        signIn();
        Spark.handler.sendEmptyMessage(122);
        idle();
        assertEquals(View.VISIBLE, spark.findViewById(R.id.page_account).getVisibility());
        assertEquals("ana@local", spark.accountUser.getText().toString());
        assertEquals("Local", spark.accountServer.getText().toString());
        // The end date is FUTURE, the account expiry set in AppTest, converted from seconds to
        // milliseconds and formatted as a medium date in the default locale.
        assertEquals(DateFormat.getDateInstance(DateFormat.MEDIUM).format(new Date(FUTURE * 1000L)),
                spark.accountEnd.getText().toString());
    }

    @Test
    public void replayFocusGoesToHistoryOnlyWhenThereIsSome() {
        signIn();
        Spark.handler.sendEmptyMessage(114);
        idle();
        // With an empty history the replay tab has no right neighbour; after a channel is added to
        // the history, right focus goes to rb_history.
        assertEquals(View.NO_ID, spark.replayTab.getNextFocusRightId());
        spark.history.add(ChannelGroups.channels.get(0));
        Spark.handler.sendEmptyMessage(114);
        idle();
        assertEquals(R.id.rb_history, spark.replayTab.getNextFocusRightId());
    }

    @Test
    public void updateCheckTellsOnlyOfANewerVersion() {
        signIn();
        Spark.handler.sendEmptyMessage(1000);
        // There is no event to wait for when nothing should appear, so the looper runs for a full
        // second before the absence of a popup is checked.
        long end = System.currentTimeMillis() + 1000L;
        waitFor(() -> System.currentTimeMillis() > end);
        assertNull(spark.messagePopup.popupWindow);
        // A newer version on the server makes the same message open a popup naming it.
        server.latestVersion = "1.0.10";
        Spark.handler.sendEmptyMessage(1000);
        waitFor(() -> spark.messagePopup.popupWindow != null);
        assertTrue(popupText().contains("1.0.10"));
    }

    @Test
    public void showToastShowsThePopupForItsDuration() {
        launch();
        Spark.showToast("Olá", Toast.LENGTH_SHORT);
        assertTrue(spark.messagePopup.popupWindow.isShowing());
        assertEquals("Olá", popupText());
        // The width is scaled from 530 design pixels to the screen width, multiplying before the
        // integer division.
        assertEquals(DisplayInfo.screenWidth * 530 / ScreenAdapter.DESIGN_WIDTH, spark.messagePopup.popupWindow.getWidth());
        // Moving the looper clock 3 s past the short duration closes the popup.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertFalse(spark.messagePopup.popupWindow.isShowing());
    }
}
