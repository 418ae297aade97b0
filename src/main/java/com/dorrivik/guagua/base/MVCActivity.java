/*
 * Base for the app's activities: subclasses give the layout id and initView, and may override the
 * empty initInject and init hooks that onCreate runs in between.
 */
package com.dorrivik.guagua.base;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.trello.rxlifecycle3.components.support.RxAppCompatActivity;

/**
 * Activity base: sets the layout, then injects, then init, then initView.
 */
public abstract class MVCActivity extends RxAppCompatActivity {

    public abstract int getLayoutId();

    public abstract void initView();

    public void initInject() {
    }

    public void init() {
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Content is set first, so initView can find its views.
        setContentView(getLayoutId());
        initInject();
        init();
        initView();
    }
}
