package ui;

import com.grupopanda.lite.R;

import org.welbenix.android.Spark;
import org.welbenix.android.beans.GroupL1;

import app.channels.GroupCache;

/**
 * Página de canais do início: os grupos de primeiro nível.
 */
public class ChannelPage extends ListPage<GroupL1> {

    public ChannelPage(Spark spark) {
        super(spark, R.id.home_channels, group -> group.name);
    }

    /**
     * Esvazia a página enquanto a lista é carregada.
     */
    public void load() {
        show(java.util.Collections.emptyList());
    }

    public void reload() {
        if (GroupCache.level1Groups != null) {
            java.util.List<GroupL1> groups = new java.util.ArrayList<>();
            for (int i = 0; i < GroupCache.level1Groups.size(); i++) {
                groups.add(GroupCache.level1Groups.valueAt(i));
            }
            show(groups);
        }
    }

    public void restoreFocus() {
        listView.requestFocus();
    }
}
