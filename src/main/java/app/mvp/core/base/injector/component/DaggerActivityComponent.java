/*
 * Activity-level injector that takes ApiService and SharedPreferenceUtil from a parent
 * AppComponent, and the activity from ActivityModule through a provider. The Builder must receive
 * both an ActivityModule and an AppComponent before build(), which passes the Builder to the
 * constructor. The component holds no other state, so each inject call asks the parent for its
 * services again at that moment.
 */
package app.mvp.core.base.injector.component;

import com.dorrivik.guagua.ui.guagua.GuaGuaActivity;
import com.dorrivik.guagua.ui.home.SplashActivity;
import com.trello.rxlifecycle3.components.support.RxAppCompatActivity;

import app.injection.module.ActivityModule;
import app.injection.module.ActivityProvider;
import dagger.internal.Preconditions;
import guagua.inject.GuaGuaActivity_MembersInjector;
import home.inject.SplashActivity_MembersInjector;
import javax.inject.Provider;

/**
 * Written by hand in the shape Dagger generates.
 */
public final class DaggerActivityComponent implements ActivityComponent {
    /**
     * Parent graph; every injected service is fetched from it at inject time and not cached here.
     */
    public final AppComponent appComponent;
    public final Provider<RxAppCompatActivity> activityProvider;

    public DaggerActivityComponent(Builder builder) {
        appComponent = builder.appComponent;
        activityProvider = ActivityProvider.create(builder.activityModule);
    }

    public static Builder builder() {
        return new Builder();
    }

    @Override
    public RxAppCompatActivity getActivity() {
        return activityProvider.get();
    }

    @Override
    public void inject(GuaGuaActivity activity) {
        GuaGuaActivity_MembersInjector.injectApiService(activity, appComponent.apiService());
    }

    @Override
    public void inject(SplashActivity activity) {
        // Both fields come from the parent; whether they are shared instances depends on the
        // parent's providers.
        SplashActivity_MembersInjector.injectApiService(activity, appComponent.apiService());
        SplashActivity_MembersInjector.injectSharedPreferenceUtil(activity, appComponent.sharedPreferenceUtil());
    }

    public static final class Builder {
        public ActivityModule activityModule;
        public AppComponent appComponent;

        public Builder activityModule(ActivityModule activityModule) {
            // A null argument throws a NullPointerException here rather than at build().
            this.activityModule = Preconditions.checkNotNull(activityModule);
            return this;
        }

        public Builder appComponent(AppComponent appComponent) {
            this.appComponent = Preconditions.checkNotNull(appComponent);
            return this;
        }

        public ActivityComponent build() {
            // Throws IllegalStateException naming the missing class when either setter was never
            // called.
            Preconditions.checkBuilderRequirement(activityModule, ActivityModule.class);
            Preconditions.checkBuilderRequirement(appComponent, AppComponent.class);
            return new DaggerActivityComponent(this);
        }
    }
}
