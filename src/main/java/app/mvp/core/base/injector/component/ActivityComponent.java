/*
 * Injection entry for activities: each inject method fills the given activity's fields, and
 * getActivity returns the module's activity.
 */
package app.mvp.core.base.injector.component;

import com.dorrivik.guagua.ui.guagua.GuaGuaActivity;
import com.dorrivik.guagua.ui.home.SplashActivity;
import com.trello.rxlifecycle3.components.support.RxAppCompatActivity;

public interface ActivityComponent {
    RxAppCompatActivity getActivity();

    void inject(GuaGuaActivity activity);

    void inject(SplashActivity activity);
}
