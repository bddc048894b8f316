package org.welbenix.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.view.View;

import com.tvbus.engine.TVCore;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.welbenix.android.tmdb.TmdbHelper;

import org.welbenix.android.beans.ChannelBean;

import app.channels.ChannelGroups;
import app.channels.FavoriteChannels;
import app.channels.GroupCache;
import app.channels.LoginManager;
import player.PlaybackManager;
import standin.StandInServer;

/**
 * Base of the tests: the stand-in servers on a free port, the app's settings pointed at them,
 * the app's static state reset, and helpers to start Spark and wait on the main looper.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-television-xhdpi")
public abstract class AppTest {
    protected static final long FUTURE = System.currentTimeMillis() / 1000L + 30L * 86400L;
    protected StandInServer server;
    protected Spark spark;

    @Before
    public void startServers() throws Exception {
        server = new StandInServer();
        server.addAccount("ana", "1234", 1, FUTURE);
        MultiServerAuth.SERVER_LIST_API = server.base() + "/servers";
        TmdbHelper.BASE_URL = server.base() + "/tmdb/search";
        TmdbHelper.POSTER_BASE_URL = server.base();
        TmdbHelper.BACKDROP_BASE_URL = server.base();
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
        resetState();
    }

    /** The app's static state as a new process has it. */
    protected static void resetState() {
        MultiServerAuth.isAuthenticating = false;
        LoginManager.authInfo = null;
        ChannelGroups.channels = null;
        ChannelGroups.groupsById = null;
        GroupCache.groupModels = null;
        FavoriteChannels.channels.clear();
        PlaybackManager.getInstance().reset();
        TVCore.reset();
        Spark.mediaPlayer = null;
    }

    @After
    public void stopServers() {
        server.stop();
    }

    /** Builds Spark from the manifest's launcher and lets its first messages run. */
    protected Spark launch() {
        spark = Robolectric.buildActivity(Spark.class).setup().get();
        idle();
        return spark;
    }

    /** Types the user name and password on the login screen and presses its button. */
    protected void login(String user, String password) {
        spark.loginScreen.userField.setText(user);
        spark.loginScreen.passwordField.setText(password);
        spark.loginScreen.loginButton.performClick();
    }

    /** PREF_LOGIN as sign-in left it, or -1. */
    protected static int loginCode() {
        return storage.Prefs.get().getInt(PrefKeys.PREF_LOGIN, -1);
    }

    /** Signs in as ana through the login screen and waits for the groups. */
    protected Spark signIn() {
        launch();
        login("ana", "1234");
        waitFor(() -> ChannelGroups.groupsById != null && spark.splashView.getVisibility() == View.GONE);
        return spark;
    }

    /** Signs in, opens chid 1 (two sources) from the guide, presses Play and picks the first source. */
    protected ChannelBean playFirstChannel() {
        signIn();
        spark.liveTab.setChecked(true);
        spark.guideFragment.listView.performItemClick(null, 0, 0);
        ChannelBean channel = spark.guideFragment.items.get(0);
        assertEquals(2, channel.getSources().size());
        spark.detailsDialog.findViewById(com.grupopanda.lite.R.id.details_play).performClick();
        idle();
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(0);
        waitFor(() -> Spark.mediaPlayer != null && Spark.mediaPlayer.isPlaying());
        return channel;
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper, its clock moving on, until the condition holds (10 s at most). */
    protected static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000L;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(10L);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        fail("condition not met in 10 s");
    }
}
