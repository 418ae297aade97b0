/*
 * Fragment-level injector that sets each fragment's ApiService from a parent AppComponent. The
 * Builder needs both a FragmentModule and an AppComponent before build(). The component keeps the
 * AppComponent, and each inject call fetches the service from it at that moment, so the fragments
 * share whatever instance the parent hands out.
 */
package app.mvp.core.base.injector.component;

import com.dorrivik.guagua.ui.guagua.GuaGuaFragment;
import com.dorrivik.guagua.ui.home.VideoFragment;
import com.dorrivik.guagua.ui.money.MakeMoneyFragment;
import com.dorrivik.guagua.ui.video.SmallVideoFragment;

import app.injection.module.FragmentModule;
import dagger.internal.Preconditions;
import guagua.inject.GuaGuaFragment_MembersInjector;
import home.inject.VideoFragment_MembersInjector;
import money.inject.MakeMoneyFragment_MembersInjector;

/**
 * Written by hand in the shape Dagger generates.
 */
public final class DaggerFragmentComponent implements FragmentComponent {
    /**
     * Source of ApiService for every inject method; not null when the component is made through
     * build().
     */
    public final AppComponent appComponent;

    public DaggerFragmentComponent(Builder builder) {
        appComponent = builder.appComponent;
    }

    public static Builder builder() {
        return new Builder();
    }

    @Override
    public void inject(GuaGuaFragment fragment) {
        GuaGuaFragment_MembersInjector.injectApiService(fragment, appComponent.apiService());
    }

    @Override
    public void inject(VideoFragment fragment) {
        VideoFragment_MembersInjector.injectApiService(fragment, appComponent.apiService());
    }

    @Override
    public void inject(MakeMoneyFragment fragment) {
        MakeMoneyFragment_MembersInjector.injectApiService(fragment, appComponent.apiService());
    }

    @Override
    public void inject(SmallVideoFragment fragment) {
        // Assigned directly instead of through a members injector, so mApiService has to stay
        // reachable from this package.
        fragment.mApiService = appComponent.apiService();
    }

    public static final class Builder {
        public FragmentModule fragmentModule;
        public AppComponent appComponent;

        public Builder fragmentModule(FragmentModule fragmentModule) {
            // Rejects null immediately with a NullPointerException.
            this.fragmentModule = Preconditions.checkNotNull(fragmentModule);
            return this;
        }

        public Builder appComponent(AppComponent appComponent) {
            this.appComponent = Preconditions.checkNotNull(appComponent);
            return this;
        }

        public FragmentComponent build() {
            Preconditions.checkBuilderRequirement(fragmentModule, FragmentModule.class);
            // Both setters must have run, else IllegalStateException.
            Preconditions.checkBuilderRequirement(appComponent, AppComponent.class);
            return new DaggerFragmentComponent(this);
        }
    }
}
