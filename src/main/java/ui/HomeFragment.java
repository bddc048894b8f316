/*
 * Holds the home page's pager and builds the channel and favourite pages from the activity's
 * views. Pager is a FrameLayout that shows only the child at a given index.
 */
package ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.grupopanda.lite.R;

import org.welbenix.android.Spark;

import fragments.FavoritePage;

/**
 * Página inicial: um paginador com a página de canais (0) e a de favoritos (1).
 */
public class HomeFragment {
    public final Pager viewPager;
    public final ChannelPage channelPage;
    public final FavoritePage favoritePage;

    public HomeFragment(Spark spark) {
        viewPager = spark.findViewById(R.id.page_home);
        channelPage = new ChannelPage(spark);
        favoritePage = new FavoritePage(spark);
    }

    /**
     * Mostra um filho de cada vez.
     */
    public static class Pager extends FrameLayout {

        public Pager(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        /**
         * An index outside the children hides them all, for example setCurrentItem(2) with two
         * children.
         */
        public void setCurrentItem(int item) {
            for (int i = 0; i < getChildCount(); i++) {
                // GONE rather than INVISIBLE so hidden pages take no layout space.
                getChildAt(i).setVisibility(i == item ? View.VISIBLE : View.GONE);
            }
        }
    }
}
