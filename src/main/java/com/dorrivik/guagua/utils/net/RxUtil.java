package com.dorrivik.guagua.utils.net;

import com.trello.rxlifecycle3.android.ActivityEvent;
import com.trello.rxlifecycle3.android.FragmentEvent;
import com.trello.rxlifecycle3.components.support.RxAppCompatActivity;
import com.trello.rxlifecycle3.components.support.RxFragment;

import g.a.e_2;
import g.a.f_2;
import g.a.g_2;
import g.a.i_2;
import g.a.z.b.a;

import io.reactivex.BackpressureStrategy;

public class RxUtil {
  /**
   * The three helpers build the same chain. The overloads below only add a binding to a lifecycle
   * event.
   */
  public static <T> i_2<T, T> rxSchedulerHelper() {
    return new i_2<T, T>() {
      @Override
      public e_2<T> apply(e_2<T> upstream) {
        return upstream.n(g.a.i0.a.b()).
            f(a.a());
      }
    };
  }

  public static <T> i_2<T, T> rxSchedulerHelper(final RxAppCompatActivity rxActivity) {
    return new i_2<T, T>() {
      @Override
      public e_2<T> apply(e_2<T> upstream) {
        // Bound to ActivityEvent.DESTROY of the given activity.
        return upstream.n(g.a.i0.a.b())
            .f(a.a())
            .c(rxActivity.a(ActivityEvent.DESTROY));
      }
    };
  }

  public static <T> i_2<T, T> rxSchedulerHelper(final RxFragment rxFragment) {
    return new i_2<T, T>() {
      @Override
      public e_2<T> apply(e_2<T> upstream) {
        // Uses FragmentEvent.DESTROY_VIEW rather than DESTROY, the event at which the views are
        // gone while the fragment instance may stay on the back stack.
        return upstream.n(g.a.i0.a.b())
            .f(a.a())
            .c(rxFragment.a(FragmentEvent.DESTROY_VIEW));
      }
    };
  }

  /**
   * Emits t once and then completes. An exception thrown while delivering it is sent to onError.
   */
  public static <T> e_2<T> createData(final T t) {
    return e_2.d(new g_2<T>() {
      @Override
      public void subscribe(f_2<T> e) {
        try {
          e.onNext(t);
          e.onComplete();
        } catch (Exception e1) {
          e.onError(e1);
        }
      }
    }, BackpressureStrategy.BUFFER);
  }
}
