/*
 * Inflates the layout named by getLayoutId and runs initViews once the view exists. onViewCreated,
 * setUserVisibleHint and onHiddenChanged each update a flag and then call tryLazyLoad. Whichever
 * of these calls completes the condition is the one that triggers lazyLoad. onAttach keeps the
 * host as both activity and context for subclasses to use.
 */
package com.dorrivik.guagua.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.trello.rxlifecycle3.components.support.RxFragment;

public abstract class MVCFragment extends RxFragment {

    public View rootView;
    public Activity activity;
    public Context context;
    public boolean isViewCreated;           //界面是否已创建完成
    public boolean isVisibleToUser;        //是否对用户可见
    /**
     * None of these flags is reset in this class, not even in onDestroyView, so lazyLoad runs at
     * most once per fragment instance, even across view recreation.
     */
    public boolean isDataLoaded;           //数据是否已请求

    public abstract int getLayoutId();

    /**
     * 视图已创建且对用户可见时只调用一次
     */
    public void lazyLoad() {
    }

    /**
     * 初始化视图
     * 子类必须重写
     */
    public abstract void initViews();

    public void navigateTo(Class<?> clazz) {
        navigateToWithExtras(clazz, null);
    }

    /**
     * With a null bundle the activity starts with no extras.
     */
    public void navigateToWithExtras(Class<?> clazz, Bundle bundle) {
        Intent intent = new Intent();
        intent.setClass(getActivity(), clazz);
        if (null != bundle) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }

    public final void tryLazyLoad() {
        // Example: setUserVisibleHint(true) arrives before the view exists and does nothing; the
        // later onViewCreated finds both flags true and loads. isVisibleToUser starts false, so a
        // fragment that never receives a visibility callback never lazy-loads.
        if (isViewCreated && isVisibleToUser && !isDataLoaded) {
            // The flag is set before lazyLoad runs, so a nested tryLazyLoad call made from inside
            // lazyLoad cannot load a second time.
            isDataLoaded = true;
            lazyLoad();
        }
    }

    @Override
    public void onAttach(Context context) {
        // The cast requires the host context to be an Activity; any other Context throws
        // ClassCastException.
        activity = (Activity) context;
        this.context = context;
        super.onAttach(context);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflating with a null parent means the root's layout_ attributes are not applied against
        // a container; the result is also stored in rootView.
        return rootView = inflater.inflate(getLayoutId(), null);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        isVisibleToUser = !hidden;      //隐藏时不可见
        tryLazyLoad();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews();
        // Set after initViews, so lazyLoad always runs with the views already initialised.
        isViewCreated = true;
        tryLazyLoad();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        this.isVisibleToUser = isVisibleToUser;
        tryLazyLoad();
    }
}
