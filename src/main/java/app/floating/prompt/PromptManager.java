/*
 * Holds one shared PromptView and drives it from outside. attach creates the view, makes it the
 * only child of a container and turns its taps into ResultListener callbacks, while other methods
 * forward text, round data and egg states to it. startProgress runs an RxJava tick counter on the
 * main thread that pushes progress fractions into the view and calls a FinishListener once the
 * count passes the total. stop disposes that counter and pauses the view's progress animation.
 * Several forwarding methods dereference promptView without a check, so they need attach to have
 * run first.
 */
package app.floating.prompt;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.dorrivik.guagua.bean.ReadStateBean;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

public class PromptManager {


    public PromptView promptView;
    public PromptManager.ResultListener resultListener;
    public Context context;

    public PromptManager() {
    }

    public interface ResultListener {
        void onResult(boolean isPopTimer);
    }

    public interface FinishListener {
        void onFinish();
    }

    public static PromptManager instance;

    /**
     * Creates the instance on the first call and returns that same object on every later call.
     */
    public static PromptManager getInstance() {
        if (instance == null) {
            synchronized (PromptManager.class) {
                if (instance == null) {
                    instance = new PromptManager();
                }
            }
        }
        return instance;
    }

    /**
     * progressValue is left as it is, so a later startProgress resumes counting from here rather
     * than from zero. progressRunning is cleared only when a subscription exists.
     */
    public void stop() {
        if(progressSubscription!=null){
            progressRunning=false;
            progressSubscription.dispose();
        }
        if (promptView != null) {
            promptView.pauseAnimation();
        }
    }

    public void dismissToast() {
        if (promptView != null) {
            promptView.releaseToast();
        }
    }

    public LinearLayout getDragView() {
        return promptView.getDragView();
    }

    public void hide() {

        if (promptView != null) {
            promptView.setVisibility(View.INVISIBLE);
        }
    }

    public void attach(Context context, ViewGroup parentView) {

        this.context = context;

        promptView = new PromptView(context);

        promptView.setOnPromptClickListener(new PromptView.PromptClickListener() {
            @Override
            public void onPromptClick() {
                // A tap reports true while the egg animation is visible and false otherwise. Any
                // toast is dismissed first, and with no listener set the tap does nothing.
                if (promptView.isEggShowing()) {

                    if (resultListener == null) {
                        return;
                    }

                    dismissToast();
                    resultListener.onResult(true);
                    return;
                }
                if (resultListener == null) {
                    return;
                }

                dismissToast();
                resultListener.onResult(false);
            }
        });

        ViewGroup parent = (ViewGroup) promptView.getParent();
        if (parent != null)
            parent.removeView(promptView);
        // The container is emptied first, so after attach the prompt is its only child.
        parentView.removeAllViews();
        parentView.addView(promptView);

    }

    public void setBottomText(String text) {
        promptView.setBottomText(text);
    }

    public void setResultListener(ResultListener resultListener) {
        this.resultListener = resultListener;

    }

    public void setRoundData(ReadStateBean.DataBean data) {
        promptView.setRoundData(data);
    }

    public void showPrize() {
        promptView.showEggPrize();
    }

    public void playOnce() {

        promptView.playPrizeOnce();
    }

    public Disposable progressSubscription;
    public float progressValue = 0;
    public boolean progressRunning = false;

    public void showEggAnimation() {

        promptView.showEggOpened();

    }

    public void showText(String text) {
        if (promptView != null) {
            promptView.showText(text);
        }
    }

    public void show() {

        if (promptView != null) {
            promptView.setVisibility(View.VISIBLE);
        }
    }
    /**
     * Progress is the tick count divided by totalMilliseconds, not elapsed clock time. With a
     * total of 3000, the tick that brings the count to 3000 sends exactly 1.0 to the view. The
     * next tick gives a value above 1, which disposes the subscription, resets the count to 0 and
     * calls listener.onFinish once.
     */
    public synchronized void startProgress(float totalMilliseconds, FinishListener listener) {

        if (progressRunning) {
            return;
        }
        // Set before the first tick, so a second call in the meantime is ignored too.
        progressRunning = true;

        progressSubscription = Observable.interval(1, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) {
                        // This runs on the main thread through observeOn, so promptView is touched
                        // only there.
                        progressRunning=true;
                        progressValue++;

                        float progress = progressValue / totalMilliseconds;
                        if (progress > 1) {
                            progressSubscription.dispose();
                            progressRunning=false;

                            progressValue=0;
                            listener.onFinish();
                        } else {
                            promptView.setProgress(progress);
                        }

                    }
                });
    }

}
