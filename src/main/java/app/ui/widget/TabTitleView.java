/*
 * Tab title for a MagicIndicator navigator that changes its text style only when a tab becomes
 * selected or deselected, not while a swipe is in progress.
 */
package app.ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.widget.TextView;

import com.dorrivik.guagua.R;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.CommonPagerTitleView;

public class TabTitleView extends CommonPagerTitleView {
    public TabTitleView(Context context) {
        super(context);
    }

    /**
     * onLeave and onEnter leave the text as is; only onDeselected and onSelected change its style.
     */
    @Override
    public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {
    }

    /**
     * Sets gray, 13 and regular weight; onSelected sets 17 and bold.
     */
    @Override
    public void onDeselected(int index, int totalCount) {
        // The view is looked up by id on each call, so the content set on this title must contain
        // tab_title_text.
        TextView tv = findViewById(R.id.tab_title_text);
        tv.setTextColor(Color.parseColor("#888888"));
        // A bare number passed to setTextSize is taken in sp units.
        tv.setTextSize(13);
        tv.setTypeface(Typeface.DEFAULT, Typeface.NORMAL);
    }

    @Override
    public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {
    }

    @Override
    public void onSelected(int index, int totalCount) {
        TextView tv = findViewById(R.id.tab_title_text);
        // The selected color comes from a resource, while the deselected gray is a literal.
        tv.setTextColor(getResources().getColor(R.color.tab_text_selected));
        tv.setTextSize(17);
        tv.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
    }
}
