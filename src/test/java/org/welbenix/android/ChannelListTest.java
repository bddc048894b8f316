/*
 * Checks the main screen after sign-in and how channel groups are built from the channel data. One
 * test drives the sign-in message directly, and one goes through the login screen. The rest load
 * the same JSON file into ChannelGroups and GroupCache and inspect the groups that
 * ChannelGroups.load produces. These include restricted-only channels, groups hidden by
 * Config.restrictTags, an empty favourites group and tag lookup. Config flags are static and
 * resetState does not touch them, so each test that sets one restores it in a finally block.
 */
package org.welbenix.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.tvbus.engine.TVService;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;
import org.welbenix.android.beans.AuthInfo;
import org.welbenix.android.beans.ChannelBean;
import org.welbenix.android.beans.Group;
import org.welbenix.android.beans.GroupBeanModel;

import app.channels.ChannelGroups;
import app.channels.GroupCache;
import app.channels.LoginManager;
import storage.Prefs;

/** The main screen after sign-in, and the channel lists and groups. */
public class ChannelListTest extends AppTest {

    /**
     * Skips the login screen: it fills in the auth reply and the stored credentials itself, then
     * sends message 15.
     */
    @Test
    public void signInMessageOpensTheMainScreenWithTheEngine() {
        launch();
        // Live is enabled and VoD disabled in this reply, so the test expects the live tab visible
        // and the VoD tab gone.
        LoginManager.authInfo = JSON.parseObject("{\"code\":0,\"service\":{\"auth_url_sdk\":\"" + server.base()
                + "/sdk\",\"domain_suffix\":\"d\",\"ch_url\":\"" + server.base() + "/channels\",\"logo\":\""
                + server.base() + "/img/l.png\",\"enabledLive\":true,\"enabledVoD\":false}}", AuthInfo.class);
        Prefs.putString(PrefKeys.PREF_USUARIO, "ana@local");
        Prefs.putString(PrefKeys.PREF_SENHA, "1234");
        Spark.handler.sendEmptyMessage(15);
        // The handler only queues message 15, so the looper must run before the views change.
        idle();
        assertEquals(View.VISIBLE, spark.topBar.getVisibility());
        assertEquals(View.VISIBLE, spark.navBar.getVisibility());
        assertEquals(View.GONE, spark.vodTab.getVisibility());
        assertEquals(View.VISIBLE, spark.liveTab.getVisibility());
        assertTrue(spark.homeButton.isChecked());
        // The engine's user name and auth URL are private fields, so they are read by reflection.
        // They must equal the stored user and the reply's auth_url_sdk.
        assertEquals("ana@local", ReflectionHelpers.getField(Spark.tvCore, "username"));
        assertEquals(server.base() + "/sdk", ReflectionHelpers.getField(Spark.tvCore, "authUrl"));
        // getNextStartedService returns the oldest service start not yet read. The first service
        // started is expected to be TVService.
        assertEquals(TVService.class.getName(), shadowOf(spark).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void signedInStartListsTheGroups() {
        signIn();
        spark.liveTab.setChecked(true);
        // Besides the server groups, the live list must contain the All A–Z entry built from the
        // app's own string.
        assertTrue(spark.liveFragment.items.size() > 3);
        assertTrue(spark.liveFragment.adapter.getPosition(spark.getString(com.grupopanda.lite.R.string.All_A_Z)) >= 0);
        // The guide must show exactly the channels of group -3.
        assertEquals(ChannelGroups.groupsById.get(-3).channnels.size(), spark.guideFragment.items.size());
        assertEquals(4, spark.homeFragment.channelPage.items.size());
        // The home channel page has four entries and begins with the Recommend entry.
        assertEquals(spark.getString(com.grupopanda.lite.R.string.Recommend), spark.homeFragment.channelPage.items.get(0).name);
        List<Integer> entertainment = new ArrayList<>();
        // Group 2 must hold chids 3 and 4, in that order.
        GroupCache.groupsById.get(2).channnels.forEach(channel -> entertainment.add(channel.getChid()));
        assertEquals(List.of(3, 4), entertainment);
        assertNotNull(GroupCache.channelsById.get(6));
    }

    /**
     * Reads the JSON file relative to the working directory. Both static lists must be set before
     * ChannelGroups.load, which rebuilds groupsById from them. Calling it again after a flag
     * change rebuilds the groups under the new flag.
     */
    private void loadData() throws Exception {
        JSONObject data = JSON.parseObject(Files.readString(Path.of("stubs/data/channels.json")));
        ChannelGroups.channels = data.getJSONArray("channels").toJavaList(ChannelBean.class);
        GroupCache.groupModels = data.getJSONArray("groups").toJavaList(GroupBeanModel.class);
        ChannelGroups.load();
    }

    /**
     * Collects the chids of one group in order; the group must exist in groupsById.
     */
    private static List<Integer> chids(int group) {
        List<Integer> ids = new ArrayList<>();
        for (ChannelBean channel : ChannelGroups.groupsById.get(group).channnels) {
            ids.add(channel.getChid());
        }
        return ids;
    }

    @Test
    public void adultChannelsOnlyInRestrictedGroups() throws Exception {
        loadData();
        // Channel 6 appears only in group 90, not in group 40 or the group -3 list, and group -4
        // holds only chid 1.
        assertTrue(chids(90).contains(6));
        assertFalse(chids(40).contains(6));
        assertFalse(chids(-3).contains(6));
        assertEquals(List.of(1), chids(-4));
    }

    @Test
    public void restrictTagsSkipsType104() throws Exception {
        loadData();
        // Group 20 exists by default and disappears when restrictTags is on and the groups are
        // loaded again.
        assertNotNull(ChannelGroups.groupsById.get(20));
        Config.restrictTags = true;
        try {
            loadData();
            assertNull(ChannelGroups.groupsById.get(20));
        } finally {
            Config.restrictTags = false;
        }
    }

    @Test
    public void emptyFavouritesDroppedUnlessKept() throws Exception {
        loadData();
        // The favourites group -5 is absent while it has no channels, unless keepEmptyFavorites
        // keeps it as an empty group.
        assertNull(ChannelGroups.groupsById.get(-5));
        Config.keepEmptyFavorites = true;
        try {
            loadData();
            Group favourites = ChannelGroups.groupsById.get(-5);
            assertTrue(favourites.channnels.isEmpty());
        } finally {
            Config.keepEmptyFavorites = false;
        }
    }

    @Test
    public void findTagById() throws Exception {
        loadData();
        assertEquals("Informação", GroupCache.findTagById(20).getName().getInit());
        // An unknown tag id gives null, not an exception.
        assertNull(GroupCache.findTagById(999));
    }
}
