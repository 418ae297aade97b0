/*
 * Injection entry for the four fragments that take ApiService; DaggerFragmentComponent implements
 * each method.
 */
package app.mvp.core.base.injector.component;

import com.dorrivik.guagua.ui.guagua.GuaGuaFragment;
import com.dorrivik.guagua.ui.home.VideoFragment;
import com.dorrivik.guagua.ui.money.MakeMoneyFragment;
import com.dorrivik.guagua.ui.video.SmallVideoFragment;

public interface FragmentComponent {
    void inject(GuaGuaFragment fragment);

    void inject(VideoFragment fragment);

    void inject(MakeMoneyFragment fragment);

    /**
     * Its field is set directly, not through a members injector.
     */
    void inject(SmallVideoFragment fragment);
}
