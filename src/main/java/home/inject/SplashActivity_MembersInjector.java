/*
 * Static setters that place an ApiService and a SharedPreferenceUtil into a SplashActivity's
 * fields; the util is stored in the field named prefs, not a field named after its type.
 */
package home.inject;

import com.dorrivik.guagua.api.ApiService;
import com.dorrivik.guagua.ui.home.SplashActivity;
import com.dorrivik.guagua.utils.SharedPreferenceUtil;

public final class SplashActivity_MembersInjector {
  public static void injectApiService(SplashActivity instance, ApiService apiService) {
    instance.apiService = apiService;
  }

  public static void injectSharedPreferenceUtil(SplashActivity instance,
      SharedPreferenceUtil sharedPreferenceUtil) {
    instance.prefs = sharedPreferenceUtil;
  }
}
