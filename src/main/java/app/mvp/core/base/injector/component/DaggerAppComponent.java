/*
 * Root injector: built from an ApplicationModule and an ApiModule, it serves an ApiService and a
 * SharedPreferenceUtil to the activity and fragment components and injects ValdeTecResultFragment.
 * DoubleCheck makes the ApiService provider run at most once, so every apiService() call and every
 * injected field share one instance for the life of this component.
 */
package app.mvp.core.base.injector.component;

import com.dorrivik.guagua.AppApplication;
import com.dorrivik.guagua.api.ApiService;
import com.dorrivik.guagua.ui.glod.ValdeTecResultFragment;
import com.dorrivik.guagua.utils.SharedPreferenceUtil;

import app.injection.module.ApiModule;
import app.injection.module.ApiServiceProvider;
import app.injection.module.ApplicationModule;
import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import valdetec.inject.ValdeTecResultFragment_MembersInjector;

/**
 * Written by hand in the shape Dagger generates.
 */
public final class DaggerAppComponent implements AppComponent {
    /**
     * DoubleCheck-wrapped: the first get() builds the service under a lock, and later calls return
     * that cached instance.
     */
    public final Provider<ApiService> apiServiceProvider;
    /**
     * Created with the component rather than on demand, so sharedPreferenceUtil() returns this
     * same object every time.
     */
    public final SharedPreferenceUtil sharedPreferenceUtil = new SharedPreferenceUtil();

    public DaggerAppComponent(Builder builder) {
        apiServiceProvider = DoubleCheck.provider(ApiServiceProvider.create(builder.apiModule));
    }

    public static Builder builder() {
        return new Builder();
    }

    @Override
    public void inject(AppApplication application) {
    }

    @Override
    public void inject(ValdeTecResultFragment fragment) {
        // Goes through apiService(), so the fragment gets the shared cached instance.
        ValdeTecResultFragment_MembersInjector.injectApiService(fragment, apiService());
    }

    @Override
    public ApiService apiService() {
        return apiServiceProvider.get();
    }

    @Override
    public SharedPreferenceUtil sharedPreferenceUtil() {
        return sharedPreferenceUtil;
    }

    public static final class Builder {
        public ApplicationModule applicationModule;
        public ApiModule apiModule;

        public Builder applicationModule(ApplicationModule applicationModule) {
            this.applicationModule = Preconditions.checkNotNull(applicationModule);
            return this;
        }

        public Builder apiModule(ApiModule apiModule) {
            this.apiModule = Preconditions.checkNotNull(apiModule);
            return this;
        }

        public AppComponent build() {
            Preconditions.checkBuilderRequirement(applicationModule, ApplicationModule.class);
            // Both modules must have been set, or build() throws IllegalStateException naming the
            // missing one.
            Preconditions.checkBuilderRequirement(apiModule, ApiModule.class);
            return new DaggerAppComponent(this);
        }
    }
}
