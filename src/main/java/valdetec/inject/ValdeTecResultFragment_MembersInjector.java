/*
 * Assigns the given ApiService directly to a ValdeTecResultFragment's apiService field, with no
 * checks.
 */
package valdetec.inject;

import com.dorrivik.guagua.api.ApiService;
import com.dorrivik.guagua.ui.glod.ValdeTecResultFragment;

public final class ValdeTecResultFragment_MembersInjector {
  public static void injectApiService(ValdeTecResultFragment instance,
      ApiService apiService) {
    instance.apiService = apiService;
  }
}
