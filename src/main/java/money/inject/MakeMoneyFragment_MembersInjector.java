/*
 * Assigns the given ApiService directly to a MakeMoneyFragment's apiService field, with no checks.
 */
package money.inject;

import com.dorrivik.guagua.api.ApiService;
import com.dorrivik.guagua.ui.money.MakeMoneyFragment;

public final class MakeMoneyFragment_MembersInjector {
  public static void injectApiService(MakeMoneyFragment instance, ApiService apiService) {
    instance.apiService = apiService;
  }
}
