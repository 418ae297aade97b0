/*
 * Supplies the activity held by an ActivityModule through the javax.inject Provider interface: get
 * delegates to the static provideActivity, which reads the module on every call and throws with a
 * fixed message if that returns null.
 */
package app.injection.module;

import com.trello.rxlifecycle3.components.support.RxAppCompatActivity;

import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class ActivityProvider implements Provider<RxAppCompatActivity> {
  public final ActivityModule module;

  public ActivityProvider(ActivityModule module) {
    this.module = module;
  }

  public static ActivityProvider create(ActivityModule module) {
    return new ActivityProvider(module);}

  @Override
  public RxAppCompatActivity get() {
    return provideActivity(module);
  }

  public static RxAppCompatActivity provideActivity(ActivityModule instance) { return Preconditions.checkNotNull(instance.getActivity(), "Cannot return null from a non-@Nullable @Provides method");}
}
