/*
 * Shows each EPG programme as one simple_list_item_1 row with its formatted start time, two
 * spaces, then its name. The public items list is the same list object that backs the
 * ArrayAdapter, so changes made to it show up once the adapter is notified.
 */
package adapters.epg;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.welbenix.android.beans.EpgBeans;

import util.Utils;

/**
 * Programas de um dia: hora de início e nome.
 */
public class EpgAdapter extends ArrayAdapter<EpgBeans.EpgBean> {
    public final List<EpgBeans.EpgBean> items;

    public EpgAdapter(Context context) {
        this(context, new ArrayList<>());
    }

    private EpgAdapter(Context context, List<EpgBeans.EpgBean> items) {
        super(context, android.R.layout.simple_list_item_1, items);
        this.items = items;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The stock layout's root view is a TextView, so the cast holds, and super.getView reuses
        // convertView when there is one.
        TextView view = (TextView) super.getView(position, convertView, parent);
        EpgBeans.EpgBean programme = getItem(position);
        view.setText(Utils.formatTime(programme.getTime()) + "  " + programme.getName());
        return view;
    }
}
