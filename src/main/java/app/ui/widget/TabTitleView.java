package app.ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.widget.TextView;

public class TabTitleView extends j.a.a.a.e.c.e.a {
    public TabTitleView(Context context) {
        super(context);
    }

    /**
     * d and b leave the text as is; only a and c change its style.
     */
    @Override
    public void d(int index, int totalCount, float leavePercent, boolean leftToRight) {
    }

    /**
     * Sets gray, 13 and regular weight; c sets 17 and bold.
     */
    @Override
    public void a(int index, int totalCount) {
        TextView tv = findViewById(2131231079);
        tv.setTextColor(Color.parseColor("#888888"));
        // Sizes are in sp, the default unit of setTextSize.
        tv.setTextSize(13);
        tv.setTypeface(Typeface.DEFAULT, Typeface.NORMAL);
    }

    @Override
    public void b(int index, int totalCount, float enterPercent, boolean leftToRight) {
    }

    @Override
    public void c(int index, int totalCount) {
        TextView tv = findViewById(2131231079);
        tv.setTextColor(getResources().getColor(2131034161));
        tv.setTextSize(17);
        tv.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
    }
}
