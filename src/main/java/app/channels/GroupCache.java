/*
 * Builds a second grouping layer from groupModels: each model becomes one group whose channels are
 * the union of the ChannelGroups tag groups it lists, plus one level-one entry holding just that
 * group's id. rebuild() first snapshots favorite chids from Spark.favoriteChannels. It then
 * replaces groupsById, groupIdsByName and level1Groups with new containers, seeded with a root
 * entry (id 0) that holds the popular (-10) and favorites (-5) groups. It reads
 * ChannelGroups.groupsById, so ChannelGroups.load() must have run for any channels to appear.
 * findTagById searches the same models for a single tag.
 */
package app.channels;

import android.util.SparseArray;

import com.grupopanda.lite.R;
import com.tencent.mars.xlog.Log;

import f2.StringCipher;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import org.welbenix.android.Spark;
import org.welbenix.android.SpkApplication;
import org.welbenix.android.beans.ChannelBean;
import org.welbenix.android.beans.Group;
import org.welbenix.android.beans.GroupBeanModel;
import org.welbenix.android.beans.GroupL1;

import v6.GroupSettings;

/**
 * 频道分组
 * 字符串加密
 *
 */
public class GroupCache {
    public static final String TAG = StringCipher.decrypt("");
    /**
     * While null, rebuild() returns at once and findTagById() returns null.
     */
    public static volatile List<GroupBeanModel> groupModels;
    /**
     * Holds only channels reached through some model's tags, keyed by chid; replaced on each
     * rebuild.
     */
    public static volatile HashMap<Integer, ChannelBean> channelsById;
    /**
     * group 中包含的频道
     */
    public static volatile SparseArray<Group> groupsById;
    /**
     * Map groupName to groupId
     */
    public static HashMap<String, Integer> groupIdsByName;
    /**
     * Map id to level1groups
     */
    public static volatile SparseArray<GroupL1> level1Groups;
    /**
     * Chids converted with String.valueOf; left empty when Spark.favoriteChannels is null.
     */
    public static volatile Set<String> favoriteIds;

    static {
        StringCipher.decrypt("");
        new SimpleDateFormat(StringCipher.decrypt(""), Locale.getDefault());
    }


    /**
     * Returns without touching any field while groupModels is null, so the previous maps stay in
     * place.
     */
    public static void rebuild() {
        if (groupModels == null)
            return;

        long startTime = new Date().getTime();
        Log.i(TAG, android.support.v4.media.a_2.j("", new StringBuilder(), startTime));

        /*
            Load user's favorites
         */
        favoriteIds = new HashSet<>();
        // Reads the field once into a local so the null check and the lock use the same object.
        FavoriteChannels favoriteChannels = Spark.favoriteChannels;
        if (favoriteChannels != null) {
            HashSet<String> ids;
            // The copy is built under the lock and assigned only afterwards, so favoriteIds is
            // never seen half-filled.
            synchronized (favoriteChannels) {
                ids = new HashSet<>();
                for (ChannelBean channel : FavoriteChannels.channels) {
                    ids.add(String.valueOf(channel.getChid()));
                }
            }
            favoriteIds = ids;
        }
        Log.i(TAG, StringCipher.decrypt("") + favoriteIds.toString());

        /*
            Load groups
        */
        groupsById = new SparseArray<>();
        // A later model with the same name overwrites the earlier id, including the root's entry.
        groupIdsByName = new HashMap<>();
        level1Groups = new SparseArray<>();

        //根分组
        {
            GroupL1 root = new GroupL1();
            // A model whose group_id is 0 replaces this root in level1Groups during the loop
            // below.
            root.id = 0;
            root.name = SpkApplication.getInstance().getString(R.string.Recommend);
            root.groups = new HashSet<>();

            level1Groups.put(root.id, root);
            groupIdsByName.put(root.name, root.id);

            //popular
            Group popular = new Group();
            popular.name = SpkApplication.getInstance().getString(R.string.Popular);
            popular.id = -10;
            // Nothing in rebuild() adds channels to popular, so it starts empty.
            popular.channnels = new ArrayList<>();
            groupsById.put(popular.id, popular);
            root.groups.add(popular.id);

            //favorite
            Group favorites = new Group();
            favorites.name = SpkApplication.getInstance().getString(R.string.Favorites);
            favorites.id = -5;
            // Copies FavoriteChannels.channels at this moment, outside the lock used above; later
            // edits to that list do not show in this group.
            favorites.channnels = new ArrayList<>(FavoriteChannels.channels);
            groupsById.put(favorites.id, favorites);
            root.groups.add(favorites.id);
        }

        Log.i(TAG, StringCipher.decrypt("") + GroupSettings.skipGroups);
        channelsById = new HashMap<>();

        for (GroupBeanModel groupModel : groupModels) {

            // With GroupSettings.skipGroups set, every model is skipped, leaving only the root,
            // its two groups and an empty channelsById.
            if (GroupSettings.skipGroups) continue;

            //创建子分组
            Group group = new Group();
            group.id = groupModel.group_id;
            group.name = groupModel.group_name;

            group.restrictedAccess = groupModel.restrictedAccess;

            group.channnels = new ArrayList<>();
            // Example: tags 7 and 9 where group 7 holds A and B and group 9 holds B and C give A,
            // B, C; contains() drops the second B, and tags with no ChannelGroups group are
            // skipped.
            for (ChannelBean.TagsBean tag : groupModel.items) {
                Group tagGroup = ChannelGroups.groupsById == null ? null : ChannelGroups.groupsById.get(tag.getId());
                if (tagGroup == null) continue;
                for (ChannelBean channel : tagGroup.channnels) {
                    channelsById.put(channel.getChid(), channel);
                    if (!group.channnels.contains(channel))
                        group.channnels.add(channel);
                }
            }
            // A model id of -10 or -5 replaces the built-in group stored under that id.
            groupsById.put(group.id, group);

            //截取一级分组的编号创建一级分组
            GroupL1 level1Group = new GroupL1();
            level1Group.name = groupModel.group_name;
            level1Group.id = groupModel.group_id;
            level1Group.groups = new HashSet<>();
            level1Group.groups.add(groupModel.group_id);

            level1Groups.put(level1Group.id, level1Group);
            groupIdsByName.put(level1Group.name, level1Group.id);
        }
    }

    /**
     * Linear scan of every model's items in order; returns the first tag with a matching id, or
     * null when none match or groupModels is null.
     */
    public static ChannelBean.TagsBean findTagById(int id) {
        if (groupModels == null)
            return null;

        for (GroupBeanModel groupBean : groupModels) {
            for (ChannelBean.TagsBean tag : groupBean.items) {
                if (tag.getId() == id)
                    return tag;
            }
        }

        return null;
    }
}
