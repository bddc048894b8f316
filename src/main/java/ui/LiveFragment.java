package ui;

import android.view.View;
import android.widget.AdapterView;

import com.grupopanda.lite.R;

import java.util.TreeMap;

import org.welbenix.android.Spark;
import org.welbenix.android.beans.Group;

import app.channels.ChannelGroups;

/**
 * Lista ao vivo: os grupos de ChannelGroups; o grupo escolhido vai para o guia.
 */
public class LiveFragment extends ListPage<Group> {
    /** A lista, depois que a página ao vivo é aberta pela primeira vez. */
    public View rootView;

    public LiveFragment(Spark spark) {
        super(spark, R.id.live_groups, group -> group.name);
        setOnItemClick(position -> spark.guideFragment.showGroup(items.get(position)));
        listView.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                spark.guideFragment.showGroup(items.get(position));
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    /**
     * Cria a lista (na primeira abertura da página).
     */
    public void create() {
        if (rootView == null) {
            rootView = listView;
            refreshList();
        }
    }

    public void refreshList() {
        if (ChannelGroups.groupsById != null) {
            show(new TreeMap<>(ChannelGroups.groupsById).values());
        }
    }

    public void focusList() {
        listView.requestFocus();
    }
}
