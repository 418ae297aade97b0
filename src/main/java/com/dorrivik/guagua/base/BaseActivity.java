/*
 * Base for activities built on MVCActivity that use Dagger. On init it builds an ActivityComponent
 * and hands it to the subclass through setComponent, where the subclass is expected to fill
 * presenter. The presenter is then attached to this view, and it is detached again in onDestroy.
 */
package com.dorrivik.guagua.base;

import com.dorrivik.guagua.AppApplication;

import app.mvp.core.base.BaseView;
import app.mvp.core.base.Presenter;
import app.mvp.core.base.injector.component.ActivityComponent;
import app.mvp.core.base.injector.component.DaggerActivityComponent;
import app.injection.module.ActivityModule;

public abstract class BaseActivity<T extends Presenter> extends MVCActivity implements BaseView {

    public T presenter;

    @Override
    public void init() {
        super.init();
        // Runs after super.init() and before the null check, so the check sees whatever
        // setComponent injected; a subclass that leaves presenter null simply skips both attach
        // and detach.
        initComponent();
        if (null != presenter) {
            presenter.attachView(this);
        }
    }

    public abstract void setComponent(ActivityComponent activityComponent);

    public final void initComponent() {
        // Builds a new component on each call from the application-wide AppComponent and an
        // ActivityModule bound to this activity. Because the method is final, a subclass controls
        // only what gets injected.
        setComponent(DaggerActivityComponent.builder()
                .appComponent(AppApplication.getAppComponent())
                .activityModule(new ActivityModule(this))
                .build());
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        if (null != presenter) {
            presenter.detachView();
        }
        super.onDestroy();
    }

}
