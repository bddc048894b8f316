/*
 * Shows the video-on-demand list and, for one chosen day, the programme guide. The constructor
 * wraps the VOD ListView in a ListPage, exposes its ListView and adapter, and attaches a shared
 * EpgAdapter to the guide list. It also installs a main-looper Handler. selectDay only records the
 * day offset. The guide list is rebuilt later, when any message reaches uiHandler, by keeping the
 * programmes from Spark that start inside that day. epgAdapter and uiHandler are static, so every
 * new instance replaces the ones set by the previous one.
 */
package ui;

import android.os.Handler;
import android.os.Looper;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.grupopanda.lite.R;

import java.util.Calendar;

import org.welbenix.android.Constants;
import org.welbenix.android.Spark;
import org.welbenix.android.beans.ChannelBean;
import org.welbenix.android.beans.EpgBeans;

import adapters.epg.EpgAdapter;

/**
 * Página de VOD: a lista de VOD e a programação do canal por dia.
 */
public class ProgramFragment {
    /**
     * Number of rows that pageUp and pageDown move the selection by.
     */
    public static final int PAGE_SIZE = 8;
    public static Constants.ListMode mode = Constants.ListMode.DEFAULT;
    public static EpgAdapter epgAdapter;
    /** Mensagem 1: preenche a programação do dia escolhido. */
    public static Handler uiHandler;
    public static boolean visible;

    public final ListView listView;
    public final ArrayAdapter<String> adapter;
    /** Dia mostrado: 0 hoje, -1 ontem, 1 amanhã. */
    public int day;
    private final Spark spark;
    private final ListPage<ChannelBean> vod;

    public ProgramFragment(Spark spark) {
        this.spark = spark;
        // The label is the name's getInit value, or "" when the item has no name, so the list
        // never shows a null label.
        vod = new ListPage<>(spark, R.id.vod_list, item -> item.getName() != null ? item.getName().getInit() : "");
        // Position works as an index into vod.items because the labels come from that same list in
        // the same order; openDetails also receives the whole list.
        vod.setOnItemClick(position -> spark.openDetails(vod.items.get(position), vod.items));
        listView = vod.listView;
        adapter = vod.adapter;
        epgAdapter = new EpgAdapter(spark);
        ((ListView) spark.findViewById(R.id.epg_list)).setAdapter(epgAdapter);
        // The callback ignores msg.what, so every message sent here refills the guide, on the main
        // thread where the adapter may be changed.
        uiHandler = new Handler(Looper.getMainLooper(), msg -> {
            fillDay();
            return true;
        });
    }

    public void selectPosition(int position) {
        listView.setSelection(position);
    }

    public void refresh() {
        vod.show(spark.vodItems);
    }

    /**
     * Clamped at the top: a selection at 5 moves to max(0, 5 - 8) = 0, and a missing selection
     * (-1) also goes to 0.
     */
    public void pageUp() {
        listView.setSelection(Math.max(0, listView.getSelectedItemPosition() - PAGE_SIZE));
    }

    public void pageDown() {
        // A missing selection counts as row 0, so it lands on row 8. The result is capped at the
        // last row: with 5 rows, max(0, 2) + 8 = 10 becomes 4.
        listView.setSelection(Math.min(adapter.getCount() - 1, Math.max(0, listView.getSelectedItemPosition()) + PAGE_SIZE));
    }

    /**
     * Nothing is redrawn here; the new day appears only when uiHandler next handles a message.
     */
    public void selectDay(int day) {
        this.day = day;
    }

    private void fillDay() {
        // Builds the half-open window [local midnight + day, next midnight) in epoch seconds. For
        // example, day -1 gives yesterday 00:00 up to today 00:00. Milliseconds are not cleared,
        // but the division by 1000 drops them.
        Calendar start = Calendar.getInstance();
        start.set(Calendar.HOUR_OF_DAY, 0);
        start.set(Calendar.MINUTE, 0);
        start.set(Calendar.SECOND, 0);
        // Shifting by DAY_OF_YEAR after truncating to midnight lets Calendar roll over month and
        // year ends.
        start.add(Calendar.DAY_OF_YEAR, day);
        long from = start.getTimeInMillis() / 1000L;
        start.add(Calendar.DAY_OF_YEAR, 1);
        long to = start.getTimeInMillis() / 1000L;
        // The list is cleared first, so programmes from the previous day never stay. Matches keep
        // their order in spark.programmes.
        epgAdapter.items.clear();
        for (EpgBeans.EpgBean programme : spark.programmes) {
            // The end is exclusive, so a programme starting exactly at the next midnight belongs
            // to the next day.
            if (programme.getTime() >= from && programme.getTime() < to) {
                epgAdapter.items.add(programme);
            }
        }
        // The ListView redraws only after this call.
        epgAdapter.notifyDataSetChanged();
    }
}
