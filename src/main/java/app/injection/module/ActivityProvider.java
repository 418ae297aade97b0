package app.injection.module;

import com.trello.rxlifecycle3.components.support.RxAppCompatActivity;

public final class ActivityProvider implements h.a.a<RxAppCompatActivity> {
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

  /**
   * Reads the module on every call, so a reassigned activity field shows up in later results.
   */
  public static RxAppCompatActivity provideActivity(ActivityModule instance) { return f.a.b.c(instance.getActivity(), "Cannot return null from a non-@Nullable @Provides method");}
}
