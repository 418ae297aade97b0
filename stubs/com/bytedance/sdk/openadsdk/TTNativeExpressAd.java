// Stand-in for the ByteDance ad SDK (not served): express ads render a plain labelled view.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class TTNativeExpressAd {
    private final Context context;
    private final float width;
    private final float height;
    private ExpressAdInteractionListener listener;
    private View expressAdView;

    TTNativeExpressAd(Context context, float width, float height) {
        this.context = context;
        this.width = width;
        this.height = height;
    }

    public void setSlideIntervalTime(int intervalTime) {
    }

    public void setExpressInteractionListener(ExpressAdInteractionListener listener) {
        this.listener = listener;
    }

    public void setDislikeCallback(Activity activity, TTAdDislike.DislikeInteractionCallback callback) {
    }

    public int getInteractionType() {
        return 2;
    }

    /** A "广告" label on a coloured background, sized in dp as the slot asked; height 0 wraps the text. */
    public View getExpressAdView() {
        if (expressAdView == null) {
            float density = context.getResources().getDisplayMetrics().density;
            TextView label = new TextView(context);
            label.setText("广告");
            label.setTextColor(Color.WHITE);
            label.setBackgroundColor(0xFF2E7D32);
            // At the start: a slot wider than the screen (pixels passed for dp) still shows the label.
            label.setGravity(Gravity.CENTER_VERTICAL | Gravity.START);
            label.setPadding(Math.round(12 * density), 0, 0, 0);
            label.setLayoutParams(new ViewGroup.LayoutParams(Math.round(width * density),
                    height > 0 ? Math.round(height * density) : ViewGroup.LayoutParams.WRAP_CONTENT));
            expressAdView = label;
        }
        return expressAdView;
    }

    /** Reports onRenderSuccess on the main looper with the labelled view. */
    public void render() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) {
                listener.onRenderSuccess(getExpressAdView(), width, height);
            }
        });
    }

    public interface ExpressAdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onRenderFail(View view, String msg, int code);

        void onRenderSuccess(View view, float width, float height);
    }

    public interface AdInteractionListener extends ExpressAdInteractionListener {
        void onAdDismiss();
    }
}
