package app.mvp.core.base.injector.component;

import com.dorrivik.guagua.AppApplication;
import com.dorrivik.guagua.api.ApiService;
import com.dorrivik.guagua.ui.glod.ValdeTecResultFragment;
import com.dorrivik.guagua.utils.SharedPreferenceUtil;

/**
 * The application graph; the activity and fragment components take ApiService and
 * SharedPreferenceUtil from it.
 */
public interface AppComponent {
    void inject(AppApplication application);

    void inject(ValdeTecResultFragment fragment);

    ApiService apiService();

    SharedPreferenceUtil sharedPreferenceUtil();
}
