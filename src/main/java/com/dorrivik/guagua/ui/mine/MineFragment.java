/*
 * Builds the "mine" tab. initViews looks up the avatar, the name and four entry rows from
 * rootView, wires each row to a screen or a toast, and fills in a fixed avatar and name. Feedback
 * and about-us open their activities through navigateTo, while clear-cache and check-update only
 * show short toasts. The lifecycle overrides just call super.
 */
package com.dorrivik.guagua.ui.mine;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.dorrivik.guagua.R;
import com.dorrivik.guagua.base.MVCFragment;
import com.dorrivik.guagua.ui.money.AboutUsActivity;

import com.blankj.utilcode.util.ToastUtils;

public class MineFragment extends MVCFragment {

    public ImageView avatarImage;
    public TextView nameText;
    public View feedbackView;
    public View aboutUsView;
    public View clearCacheView;
    public View checkUpdateView;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_mine;
    }

    @Override
    public void initViews() {
        // rootView must already be inflated when initViews runs. None of these lookups is
        // null-checked, so every id must exist in fragment_mine or the setOnClickListener calls
        // below throw.
        avatarImage = rootView.findViewById(R.id.avatar_image);
        nameText = rootView.findViewById(R.id.name_text);
        feedbackView = rootView.findViewById(R.id.feedback_view);
        aboutUsView = rootView.findViewById(R.id.about_us_view);
        clearCacheView = rootView.findViewById(R.id.clear_cache_view);
        checkUpdateView = rootView.findViewById(R.id.check_update_view);

        feedbackView.setOnClickListener(v -> navigateTo(FeedbackActivity.class));
        aboutUsView.setOnClickListener(v -> navigateTo(AboutUsActivity.class));
        // These are the same toasts that ClearCacheListener and CheckUpdateListener show, written
        // here as lambdas.
        clearCacheView.setOnClickListener(v -> ToastUtils.showShort("已清除"));
        checkUpdateView.setOnClickListener(v -> ToastUtils.showShort("已是最新版本"));

        avatarImage.setImageResource(R.mipmap.default_head_portrait);
        nameText.setText("用户A1B2C3D4");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }
}
