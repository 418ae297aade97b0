/*
 * Fragment counterpart of BaseActivity. Each time a view is created it builds a FragmentComponent,
 * lets the subclass inject presenter through setComponent, and attaches that presenter. The
 * presenter is detached whenever the view is destroyed.
 */
package com.dorrivik.guagua.base;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import com.dorrivik.guagua.AppApplication;

import app.mvp.core.base.BaseView;
import app.mvp.core.base.Presenter;
import app.mvp.core.base.injector.component.DaggerFragmentComponent;
import app.mvp.core.base.injector.component.FragmentComponent;
import app.injection.module.FragmentModule;

public abstract class BaseFragment<T extends Presenter> extends MVCFragment implements BaseView {

    public T presenter;

    @Override
    public void onDestroyView() {
        // The presenter is released with the view it was attached to; the next view attaches it again.
        if (null != presenter) {
            presenter.detachView();
        }
        super.onDestroyView();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // Injection and attach run before super.onViewCreated, so the presenter is already
        // attached when MVCFragment's onViewCreated calls initViews and possibly lazyLoad.
        initComponent();
        if (null != presenter) {
            presenter.attachView(this);
        }
        super.onViewCreated(view, savedInstanceState);
    }

    public abstract void setComponent(FragmentComponent fragmentComponent);

    public final void initComponent() {
        // A fresh component is built on every view creation, so a fragment whose view is rebuilt
        // gets its presenter injected again.
        setComponent(DaggerFragmentComponent.builder()
                .appComponent(AppApplication.getAppComponent())
                .fragmentModule(new FragmentModule(this))
                .build());
    }

}
