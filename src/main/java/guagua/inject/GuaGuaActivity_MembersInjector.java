/*
 * Assigns the given ApiService directly to a GuaGuaActivity's apiService field, with no checks.
 */
package guagua.inject;

import com.dorrivik.guagua.api.ApiService;
import com.dorrivik.guagua.ui.guagua.GuaGuaActivity;

public final class GuaGuaActivity_MembersInjector {
  public static void injectApiService(GuaGuaActivity instance, ApiService apiService) {
    instance.apiService = apiService;
  }
}
