/*
 * Page-change listener that keeps the toolbar's sub title in step with the selected ViewPager
 * page. It sets both toolbar typefaces once, and only onPageSelected does work after that.
 */
package unnamed;

import android.graphics.Typeface;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import calbevia.myteluguradio.R;
import calbevia.myteluguradio.TabbedActivity;

/**
 * Keeps the toolbar's sub title on the selected page's tab text. The toolbar texts take the
 * activity's typeface.
 */
public class PageSyncListener implements ViewPager.OnPageChangeListener {

    /** Tab texts of pages 0, 1 and 2. */
    public static final int[] TAB_TEXTS = {R.string.tab_text_home, R.string.tab_text_stations, R.string.tab_text_category};

    public final TabbedActivity activity;
    /**
     * Title gets only its typeface here; the sub title's text changes on each selection.
     */
    public final TextView title, subTitle;

    public PageSyncListener(TabbedActivity activity, TextView title, TextView subTitle) {
        this.activity = activity;
        this.title = title;
        this.subTitle = subTitle;
        title.setTypeface(activity.typeface, Typeface.BOLD);
        subTitle.setTypeface(activity.typeface, Typeface.NORMAL);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // Position indexes TAB_TEXTS directly, so the pager may hold at most three pages; example:
        // selecting page 1 shows tab_text_stations.
        subTitle.setText(activity.getString(TAB_TEXTS[position]));
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
