/*
 * Provides FlowableTransformers that run upstream work on the io scheduler and deliver results on
 * the Android main thread. Two of them also end the stream when an RxAppCompatActivity is
 * destroyed or an RxFragment's view is destroyed. createData wraps one value as a Flowable. Apply
 * a transformer with compose before subscribing.
 */
package com.dorrivik.guagua.utils.net;

import com.trello.rxlifecycle3.android.ActivityEvent;
import com.trello.rxlifecycle3.android.FragmentEvent;
import com.trello.rxlifecycle3.components.support.RxAppCompatActivity;
import com.trello.rxlifecycle3.components.support.RxFragment;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.FlowableEmitter;
import io.reactivex.FlowableOnSubscribe;
import io.reactivex.FlowableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class RxUtil {
  public static <T> FlowableTransformer<T, T> rxSchedulerHelper() {
    return new FlowableTransformer<T, T>() {
      @Override
      public Flowable<T> apply(Flowable<T> upstream) {
        return upstream.subscribeOn(Schedulers.io()).
            observeOn(AndroidSchedulers.mainThread());
      }
    };
  }

  public static <T> FlowableTransformer<T, T> rxSchedulerHelper(final RxAppCompatActivity rxActivity) {
    return new FlowableTransformer<T, T>() {
      @Override
      public Flowable<T> apply(Flowable<T> upstream) {
        // bindUntilEvent(DESTROY) completes the stream when the activity reports DESTROY, so the
        // subscriber receives nothing after that.
        return upstream.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .compose(rxActivity.bindUntilEvent(ActivityEvent.DESTROY));
      }
    };
  }

  public static <T> FlowableTransformer<T, T> rxSchedulerHelper(final RxFragment rxFragment) {
    return new FlowableTransformer<T, T>() {
      @Override
      public Flowable<T> apply(Flowable<T> upstream) {
        // DESTROY_VIEW stops delivery once the fragment's view is gone, even if the fragment
        // object itself lives on, for example on the back stack.
        return upstream.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .compose(rxFragment.bindUntilEvent(FragmentEvent.DESTROY_VIEW));
      }
    };
  }

  public static <T> Flowable<T> createData(final T t) {
    // BUFFER keeps the single item queued until the subscriber requests it.
    return Flowable.create(new FlowableOnSubscribe<T>() {
      @Override
      public void subscribe(FlowableEmitter<T> e) {
        try {
          // Emits one item and then completes. A null t is turned by the emitter into onError with
          // a NullPointerException, and the later onComplete is then ignored.
          e.onNext(t);
          e.onComplete();
        } catch (Exception e1) {
          e.onError(e1);
        }
      }
    }, BackpressureStrategy.BUFFER);
  }
}
