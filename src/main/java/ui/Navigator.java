/*
 * Pairs six tabs with six page views by index, so the ids and tabs arrays must keep the same order
 * and match the Constants page numbers. Checking a tab shows its page, except the account tab,
 * which calls spark.showAccount instead.
 */
package ui;

import android.view.View;
import android.widget.RadioButton;

import com.grupopanda.lite.R;

import org.welbenix.android.Constants;
import org.welbenix.android.Spark;

/**
 * Troca as páginas do conteúdo; cada aba marcada abre a sua.
 */
public class Navigator {
    private final Spark spark;
    private final View[] pages;

    public Navigator(Spark spark) {
        this.spark = spark;
        int[] ids = {R.id.page_home, R.id.page_live, R.id.page_vod, R.id.page_replay, R.id.page_account, R.id.page_apps};
        pages = new View[ids.length];
        RadioButton[] tabs = {spark.homeButton, spark.liveTab, spark.vodTab, spark.replayTab, spark.accountTab, spark.appsTab};
        for (int i = 0; i < ids.length; i++) {
            pages[i] = spark.findViewById(ids[i]);
            final int target = i;
            // Also fires when a tab is unchecked; that case is ignored.
            tabs[i].setOnCheckedChangeListener((button, checked) -> {
                if (checked && target == Constants.PAGE_ACCOUNT) {
                    spark.showAccount();
                } else if (checked) {
                    select(target, true);
                }
            });
        }
    }

    /**
     * Mostra a página (com um esmaecer, se animate).
     */
    public void select(int target, boolean animate) {
        for (int i = 0; i < pages.length; i++) {
            pages[i].setVisibility(i == target ? View.VISIBLE : View.GONE);
        }
        // True only while the VOD page is the one shown.
        ProgramFragment.visible = target == Constants.PAGE_VOD;
        if (target == Constants.PAGE_LIVE) {
            // create builds the live list only on the first visit.
            spark.liveFragment.create();
        } else if (target == Constants.PAGE_REPLAY) {
            Spark.refreshHistory(spark);
        }
        if (animate) {
            // Alpha is set to 0 first so the 200 ms fade always starts from invisible.
            pages[target].setAlpha(0f);
            pages[target].animate().alpha(1f).setDuration(200L);
        }
    }
}
