/*
 * Assigns the given ApiService directly to a VideoFragment's apiService field.
 */
package home.inject;

import com.dorrivik.guagua.api.ApiService;
import com.dorrivik.guagua.ui.home.VideoFragment;

public final class VideoFragment_MembersInjector {
  public static void injectApiService(VideoFragment instance, ApiService apiService) {
    instance.apiService = apiService;
  }
}
