/*
 * Supplies ApiService from an ApiModule through the Provider interface; each get calls
 * getApiService anew, with no caching here, and Preconditions.checkNotNull fails the call if that
 * returns null.
 */
package app.injection.module;

import com.dorrivik.guagua.api.ApiService;

import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class ApiServiceProvider implements Provider<ApiService> {
  public final ApiModule module;

  public ApiServiceProvider(ApiModule module) {
    this.module = module;
  }

  public static ApiServiceProvider create(ApiModule module) {
    return new ApiServiceProvider(module);
  }

  @Override
  public ApiService get() {
    return provideApiService(module);
  }

  public static ApiService provideApiService(ApiModule instance) {
    return Preconditions.checkNotNull(instance.getApiService(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
