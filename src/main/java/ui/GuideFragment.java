package ui;

import com.grupopanda.lite.R;

import org.welbenix.android.Spark;
import org.welbenix.android.beans.ChannelBean;
import org.welbenix.android.beans.Group;

import app.channels.ChannelGroups;

/**
 * Guia: os canais do grupo escolhido (de início, todos de A a Z).
 */
public class GuideFragment extends ListPage<ChannelBean> {
    private Group group;

    public GuideFragment(Spark spark) {
        super(spark, R.id.guide_channels, channel -> channel.getName() != null ? channel.getName().getInit() : "");
        setOnItemClick(position -> spark.openDetails(items.get(position), items));
    }

    public void showGroup(Group group) {
        this.group = group;
        show(group.channnels);
    }

    /**
     * Mostra de novo os grupos recém-montados.
     */
    public void reload() {
        if (ChannelGroups.groupsById == null) {
            return;
        }
        Group fresh = null;
        for (Group g : ChannelGroups.groupsById.values()) {
            if (group != null && g.name.equals(group.name)) {
                fresh = g;
            }
        }
        Group all = ChannelGroups.groupsById.get(-3);
        if (fresh != null || all != null) {
            showGroup(fresh != null ? fresh : all);
        }
    }

    public void selectItem(int position) {
        listView.setSelection(position);
    }

    /**
     * Seleciona o canal no guia (no grupo de todos, se não estiver no atual).
     */
    public void showChannel(ChannelBean channel) {
        if (!items.contains(channel) && ChannelGroups.groupsById.get(-3) != null) {
            showGroup(ChannelGroups.groupsById.get(-3));
        }
        selectItem(Math.max(0, items.indexOf(channel)));
    }
}
