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
    public static volatile List<GroupBeanModel> groupModels;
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
    public static volatile Set<String> favoriteIds;

    static {
        StringCipher.decrypt("");
        new SimpleDateFormat(StringCipher.decrypt(""), Locale.getDefault());
    }


    public static void rebuild() {
        if (groupModels == null)
            return;

        long startTime = new Date().getTime();
        Log.i(TAG, android.support.v4.media.a_2.j("", new StringBuilder(), startTime));

        /*
            Load user's favorites
         */
        favoriteIds = new HashSet<>();
        FavoriteChannels favoriteChannels = Spark.favoriteChannels;
        if (favoriteChannels != null) {
            HashSet<String> ids;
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
        groupIdsByName = new HashMap<>();
        level1Groups = new SparseArray<>();

        //根分组
        {
            GroupL1 rootg = new GroupL1();
            rootg.id = 0;
            rootg.name = SpkApplication.getInstance().getString(R.string.Recommend);
            rootg.groups = new HashSet<>();

            level1Groups.put(rootg.id, rootg);
            groupIdsByName.put(rootg.name, rootg.id);

            //popular
            Group fav = new Group();
            fav.name = SpkApplication.getInstance().getString(R.string.Popular);
            fav.id = -10;
            fav.channnels = new ArrayList<>();
            groupsById.put(fav.id, fav);
            rootg.groups.add(fav.id);

            //favorite
            Group fav1 = new Group();
            fav1.name = SpkApplication.getInstance().getString(R.string.Favorites);
            fav1.id = -5;
            fav1.channnels = new ArrayList<>(FavoriteChannels.channels);
            groupsById.put(fav1.id, fav1);
            rootg.groups.add(fav1.id);
        }

        Log.i(TAG, StringCipher.decrypt("") + GroupSettings.skipGroups);
        channelsById = new HashMap<>();

        for (GroupBeanModel groupModel : groupModels) {

            if (GroupSettings.skipGroups) continue;

            //创建子分组
            Group gOri = new Group();
            gOri.id = groupModel.group_id;
            gOri.name = groupModel.group_name;

            gOri.restrictedAccess = groupModel.restrictedAccess;

            gOri.channnels = new ArrayList<>();
            for (ChannelBean.TagsBean tag : groupModel.items) {
                Group tagGroup = ChannelGroups.groupsById == null ? null : ChannelGroups.groupsById.get(tag.getId());
                if (tagGroup == null) continue;
                for (ChannelBean channel : tagGroup.channnels) {
                    channelsById.put(channel.getChid(), channel);
                    if (!gOri.channnels.contains(channel))
                        gOri.channnels.add(channel);
                }
            }
            groupsById.put(gOri.id, gOri);

            //截取一级分组的编号创建一级分组
            GroupL1 g1 = new GroupL1();
            g1.name = groupModel.group_name;
            g1.id = groupModel.group_id;
            g1.groups = new HashSet<>();
            g1.groups.add(groupModel.group_id);

            level1Groups.put(g1.id, g1);
            groupIdsByName.put(g1.name, g1.id);
        }
    }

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
