/*
 * Shows the feedback screen. The title row is pushed below the status bar, the back image closes
 * the screen, and the submit button shows a long thank-you toast and then closes it; no entered
 * text is read or sent.
 */
package com.dorrivik.guagua.ui.mine;

import android.view.View;

import com.dorrivik.guagua.R;
import com.dorrivik.guagua.base.MVCActivity;

import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.ToastUtils;

/**
 * 意见反馈
 */
public final class FeedbackActivity extends MVCActivity {
    @Override
    public int getLayoutId() {
        return R.layout.activity_feedback;
    }

    @Override
    public void initView() {
        // Adds a top margin equal to the status bar height so the title row is not drawn
        // underneath it.
        BarUtils.addMarginTopEqualStatusBarHeight(findViewById(R.id.title_layout));

        View backImage = findViewById(R.id.back_img);
        // Each view is null-checked, so a layout without that id only loses its handler and does
        // not crash.
        if (backImage != null) {
            backImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    finish();
                }
            });
        }

        View submitButton = findViewById(R.id.submit_btn);
        if (submitButton != null) {
            submitButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    ToastUtils.showLong("提交成功，感谢您的反馈！");
                    finish();
                }
            });
        }
    }
}
