/*
 * Builds lookup tables over the static channels list: channels by chid and by sid, and groups
 * keyed either by a fixed negative type (favorites -5, playback -4, all -3) or by tag id. load()
 * reads favorite ids from shared preferences and replaces all three maps with new ones. It then
 * walks every channel once, adding it to each of its tag groups, to favorites, to the all list and
 * optionally to playback. Callers holding a previous map keep it intact, and channels must be
 * assigned before load() runs.
 */
package app.channels;

import android.content.Context;

import com.grupopanda.lite.R;
import com.tencent.mars.xlog.Log;

import f2.StringCipher;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.welbenix.android.Config;
import org.welbenix.android.SpkApplication;
import org.welbenix.android.beans.ChannelBean;
import org.welbenix.android.beans.Group;

/**
 * 频道组
 * 字符串加密
 *
 */
public class ChannelGroups {
    public static final String TAG = StringCipher.decrypt("");

    /**
     * Input list; load() only reads it, and when it is null or empty every map ends up empty.
     */
    public static volatile List<ChannelBean> channels;
    /**
     * Keyed by chid; a later channel with the same chid replaces the earlier entry.
     */
    public static volatile HashMap<Integer, ChannelBean> channelsById;
    /**
     * group 中包含的频道
     */
    public static volatile HashMap<Integer, Group> groupsById;
    /**
     * Only channels with a positive sid are entered here; sid 0 or below is left out.
     */
    public static volatile HashMap<Integer, ChannelBean> channelsBySid;

    /**
     * Favorite ids exactly as read from preferences; load() tests membership with a string built
     * from each chid.
     */
    public static volatile Set<String> favoriteIds;

    /**
     * Hands the work to LoadThread on a new thread and returns at once, passing both arguments to
     * it unchanged.
     */
    public static void startLoad(ChannelGroups channelGroups, String favorites) {
        new LoadThread(channelGroups, favorites).start();
    }

    /**
     * Favorites and the three maps are set up before the empty-list check, so on an empty list
     * callers still see non-null, empty maps.
     */
    public static void load() {

        String favoritesKey = StringCipher.decrypt("");

        // Copies the preference set into a new HashSet because the set returned by getStringSet
        // must not be modified; a missing key yields an empty set.
        favoriteIds = new HashSet<String>(
                SpkApplication.getInstance()
                        .getSharedPreferences(StringCipher.decrypt(""), Context.MODE_PRIVATE)
                        .getStringSet(favoritesKey, new HashSet<String>()));
        Log.i(TAG, StringCipher.decrypt("") + favoriteIds.toString());

        channelsById = new HashMap<>();
        groupsById = new HashMap<>();
        channelsBySid = new HashMap<>();

        if (channels == null || channels.size() == 0) {
            Log.i(TAG, StringCipher.decrypt(""));
            return;
        }
        //add favorites and all tag
        Group favorites = new Group();
        favorites.name = SpkApplication.getInstance().getString(R.string.Favorites_live);
        // Built-in groups use negative types as keys in the same map as tag ids, so a tag whose id
        // equals one of these keys takes the else branch and adds to that built-in group.
        favorites.type = -5;
        favorites.channnels = new ArrayList<>();
        groupsById.put(favorites.type, favorites);

        // The playback group (-4) exists only while Config.playbackEnabled is set; the loop checks
        // the same flag before calling get(-4), which would otherwise return null.
        if (Config.playbackEnabled) {
            //playback
            Group playback = new Group();
            playback.name = SpkApplication.getInstance().getString(R.string.Playback);
            playback.type = -4;
            playback.channnels = new ArrayList<>();
            groupsById.put(playback.type, playback);
        }

        //all channels
        Group all = new Group();
        all.name = SpkApplication.getInstance().getString(R.string.All_A_Z);
        // Collects every channel whose level is below 18, in list order.
        all.type = -3;
        all.channnels = new ArrayList<>();
        groupsById.put(all.type, all);


        // Example: a level-5 channel with tags 7 and 9 whose chid is a favorite goes into group 7,
        // group 9, favorites once and all, plus playback if it has playback.
        for (ChannelBean channel : channels) {
            List<ChannelBean.TagsBean> tags = channel.getTags();
            channelsById.put(channel.getChid(), channel);
            if (channel.getSid() > 0)
                channelsBySid.put(channel.getSid(), channel);
            // A channel with no tags still reaches all and playback below, but never favorites,
            // since that check sits inside this loop.
            for (ChannelBean.TagsBean tag : tags) {
                //channel belongs to what groups?
                if (groupsById.get(tag.getId()) == null) {
                    Group group = new Group();
                    // The first channel carrying a tag creates the group, which takes its name and
                    // restrictedAccess from that tag; later channels with the same tag id reuse
                    // it.
                    group.name = tag.getName().getInit();
                    group.restrictedAccess = tag.isRestrictedAccess();

                    // Level-18 channels join only groups whose restrictedAccess is set. On skip
                    // the group is not stored, so a later channel with the same tag may create it,
                    // and the favorites check for this tag is skipped too.
                    if ((!group.restrictedAccess) && channel.getLevel() == 18)
                        continue;    // 18+
                    // While Config.restrictTags is on, tags of type 104 never receive a group or
                    // add a channel.
                    if (Config.restrictTags && tag.getType() == 104)
                        continue;

                    group.type = tag.getType();
                    group.channnels = new ArrayList<>();
                    group.channnels.add(channel);
                    groupsById.put(tag.getId(), group);
                } else {
                    if ((!groupsById.get(tag.getId()).restrictedAccess) && channel.getLevel() == 18)
                        continue;    // 18+
                    if (Config.restrictTags && tag.getType() == 104)
                        continue;

                    groupsById.get(tag.getId()).channnels.add(channel);
                }

                //favorite
                if (favoriteIds.contains(android.support.v4.media.b_2.b("").append(channel.getChid()).toString())) {

                    // indexOf keeps the favorites list free of duplicates when one channel has
                    // several tags.
                    int index = groupsById.get(-5).channnels.indexOf(channel);
                    if (index < 0)
                        groupsById.get(-5).channnels.add(channel);
                }
            }

            // Level 18 and above is kept out of all and playback, whatever its tags.
            if (channel.getLevel() < 18) {
                groupsById.get(-3).channnels.add(channel);

                if (channel.isHasPlayBack() && Config.playbackEnabled) {
                    groupsById.get(-4).channnels.add(channel);
                }
            }
        }

        // Runs after the loop so favorites are counted first; an empty favorites group is dropped
        // unless Config.keepEmptyFavorites is set.
        if (!Config.keepEmptyFavorites && groupsById.get(-5) != null && groupsById.get(-5).channnels != null &&
                groupsById.get(-5).channnels.size() == 0)
            groupsById.remove(-5);

        // The logged count includes the built-in groups.
        Log.i(TAG, StringCipher.decrypt("") + groupsById.size());
    }
}
