// Stand-in for MagicIndicator (not served): a tab title that holds any content view.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.titles;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

public class CommonPagerTitleView extends FrameLayout {

    public CommonPagerTitleView(Context context) {
        super(context);
    }

    /**
     * These four callbacks do nothing, whereas MagicIndicator passes them on to the title's change
     * listener.
     */
    public void onSelected(int index, int totalCount) {
    }

    public void onDeselected(int index, int totalCount) {
    }

    public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {
    }

    public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {
    }

    public void setContentView(View contentView) {
        removeAllViews();
        if (contentView != null) {
            addView(contentView, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
    }

    public void setContentView(int layoutId) {
        setContentView(LayoutInflater.from(getContext()).inflate(layoutId, null));
    }
}
