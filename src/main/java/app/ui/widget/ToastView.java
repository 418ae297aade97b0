/*
 * Builds a non-focusable popup around a single styled TextView and positions it against an anchor
 * view. show() creates the popup, places it above or below the anchor, and can schedule its own
 * dismissal on the anchor's message queue. getText reads back what is displayed.
 */
package app.ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.scwang.smart.refresh.layout.util.SmartUtil;

/**
 * 浮在锚点旁边的提示气泡。
 */
public class ToastView extends PopupWindow {
    public TextView textView;

    public ToastView(Context context, String text) {
        super(context);
        textView = new TextView(context);
        textView.setText(text);
        textView.setTextColor(Color.WHITE);
        textView.setTextSize(12);
        int padding = SmartUtil.dp2px(8.0F);
        // Vertical padding is half the horizontal: 8dp at the sides, 4dp at top and bottom.
        textView.setPadding(padding, padding / 2, padding, padding / 2);
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.parseColor("#CC000000"));
        background.setCornerRadius(SmartUtil.dp2px(12.0F));
        textView.setBackground(background);
        setContentView(textView);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // The window draws nothing itself; the TextView's rounded background is the only visible
        // shape.
        setBackgroundDrawable(null);
        setOutsideTouchable(false);
        // Not focusable, so the activity keeps key input while the bubble shows.
        setFocusable(false);
    }

    /**
     * @param position 0 shows the text above the anchor, anything else below it
     * @param seconds  how long it stays; 0 or less keeps it until dismiss()
     */
    public static ToastView show(Context context, View anchor, String text, int position, int seconds) {
        ToastView toastView = new ToastView(context, text);
        int yOffset = 0;
        if (position == 0) {
            // The view is not laid out yet, so it is measured here to learn its height before the
            // window shows.
            toastView.textView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
            // showAsDropDown puts the popup under the anchor; shifting it up by the anchor height
            // plus the text height moves it above. An anchor of 100px and text of 40px give -140,
            // so the bubble ends at the anchor's top.
            yOffset = -(anchor.getHeight() + toastView.textView.getMeasuredHeight());
        }
        toastView.showAsDropDown(anchor, 0, yOffset);
        if (seconds > 0) {
            // The long multiply keeps large second counts from overflowing int.
            anchor.postDelayed(toastView::dismiss, seconds * 1000L);
        }
        return toastView;
    }

    public String getText() {
        return textView.getText().toString();
    }
}
