/*
 * Assigns the given ApiService directly to a GuaGuaFragment's apiService field, with no checks.
 */
package guagua.inject;

import com.dorrivik.guagua.api.ApiService;
import com.dorrivik.guagua.ui.guagua.GuaGuaFragment;

public final class GuaGuaFragment_MembersInjector {
  public static void injectApiService(GuaGuaFragment instance, ApiService apiService) {
    instance.apiService = apiService;
  }
}
