/*
 * A draggable floating prompt holding a Lottie progress animation, a timer ring, prize and egg
 * animations and a bottom text. touchListener on dragView separates short taps, which go to
 * PromptClickListener, from drags, which move the widget and then snap it to the left or right
 * edge with new RelativeLayout params. setRoundData chooses between the normal, prize and
 * opened-egg states. setProgress feeds a 0 to 1 fraction to both the progress animation and the
 * ring. When an animator it listens to ends, it reports completion or a step count to
 * ProgressListener.
 */
package app.floating.prompt;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.FloatRange;
import androidx.annotation.NonNull;

import com.airbnb.lottie.LottieAnimationView;
import com.dorrivik.guagua.R;
import com.dorrivik.guagua.bean.ReadStateBean;
import com.dorrivik.guagua.custom.timerview.TimerRingAnimalView;

import app.ui.widget.ToastView;
import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.LottieCompositionFactory;
import com.airbnb.lottie.LottieListener;
import com.blankj.utilcode.util.ScreenUtils;
import com.scwang.smart.refresh.layout.util.SmartUtil;

public class PromptView extends RelativeLayout implements Animator.AnimatorListener, View.OnClickListener {
    public Context context;
    public RelativeLayout normalContainer;
    public RelativeLayout rootLayout;
    public ToastView toastHolder;
    public RelativeLayout parentLayout;
    public ImageView arrowImage;
    public LinearLayout leftLayout, rightLayout;
    public LottieAnimationView progressAnimation;
    public TextView bottomText;
    public TextView titleText;

    public TimerRingAnimalView timerRing;
    public int circleDuration;
    public PromptView.ProgressListener progressListener;
    public LinearLayout dragView;

    /**
     * Centre Y of the last drop, in the same raw pixels as the touch events, after clamping.
     */
    public int dragY = 0;
    /**
     * Filled by the global layout listener in initViews, so both values stay 0 until dragView has
     * been laid out once.
     */
    public int dragHeight;
    public boolean pressed;
    public float touchStartX, touchStartY;
    public int dragWidth, containerWidth;
    /**
     * leftX and rightX are dragView's edges captured at touch down; a drop on the right side
     * reuses them.
     */
    public int leftX, rightX, clickSlop;
    public boolean dragging;
    public PromptView.PromptClickListener clickListener;
    public LottieAnimationView eggAnimation, prizeAnimation, auxiliaryAnimation;
    public int marginLeft, marginBottom;
    public boolean snappedLeft;
    public long touchDownTime = 0;
    public View.OnTouchListener touchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    pressed = true;
                    dragging = false;
                    // The press time, edges and start point captured here are read by the MOVE and
                    // UP branches of later events.
                    touchDownTime = System.currentTimeMillis();
                    leftX = dragView.getLeft();
                    rightX = dragView.getRight();
                    touchStartX = event.getRawX();
                    touchStartY = event.getRawY();
                    containerWidth = normalContainer.getWidth();
                    break;
                case MotionEvent.ACTION_MOVE:
                    int label_cur_movePointX = (int) event.getRawX();
                    int label_cur_movePointY = (int) event.getRawY();
                    int disX = (int) (label_cur_movePointX - touchStartX);
                    int disY = (int) (touchStartY - label_cur_movePointY);
                    // Until the finger moves more than clickSlop (5 px) on either axis, nothing
                    // moves, so small jitter still counts as a tap.
                    if (!dragging) {
                        if (Math.abs(disX) > clickSlop || Math.abs(disY) > clickSlop) {
                            dragging = true;
                        }
                        return true;
                    } else {
                        // While dragging, the widget is laid out centred on the finger,
                        // containerWidth wide and dragHeight tall. A move whose X equals the
                        // starting X leaves it where it is.
                        if (disX != 0) {
                            dragView.layout(
                                    label_cur_movePointX - containerWidth / 2, label_cur_movePointY - dragHeight / 2,
                                    label_cur_movePointX + containerWidth / 2, label_cur_movePointY + dragHeight / 2);
                        }
                        return true;
                    }

                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:

                    pressed = false;
                    // UP and CANCEL are handled alike, except that only a touch released (UP)
                    // within 1000 ms without dragging counts as a click.
                    if (event.getAction() == MotionEvent.ACTION_UP && System.currentTimeMillis() - touchDownTime < 1000) {
                        if (!dragging && clickListener != null) {
                            clickListener.onPromptClick();
                            return true;
                        }
                    }
                    // A touch that never passed the slop ends here without moving anything, as
                    // does a tap held for 1000 ms or more, which also fires no click.
                    if (!dragging) {
                        return true;
                    }
                    dragging = false;

                    final int rawX = (int) event.getRawX();
                    int rawY = (int) event.getRawY();
                    // The Y clamp keeps the drop between marginBottom and the parent height minus
                    // marginBottom minus half the widget. With height 1000, marginBottom 180 and
                    // dragHeight 100, a drop at 900 becomes 770 and one at 100 becomes 180.
                    dragY = rawY;
                    if (dragY > parentLayout.getHeight() - marginBottom - dragHeight / 2)
                        dragY = parentLayout.getHeight() - marginBottom - dragHeight / 2;
                    else if (dragY < marginBottom) {
                        dragY = marginBottom;
                    }

                    // The drop side is chosen by comparing the raw X with half of
                    // ScreenUtils.getScreenWidth().
                    boolean left = rawX < ScreenUtils.getScreenWidth() / 2;

                    if (left) {
                        // layout() moves the widget at once. The new params make the same place
                        // survive the next layout pass: a bottom margin of parent height - dragY -
                        // dragHeight / 2 puts the widget's bottom edge at dragY + dragHeight / 2.
                        dragView.layout(marginLeft, dragY - dragHeight / 2, marginLeft + dragWidth, dragY + dragHeight / 2);
                        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                        params.setMargins(marginLeft, 0, marginLeft, parentLayout.getHeight() - dragY - dragHeight / 2);
                        params.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
                        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
                        dragView.setLayoutParams(params);

                        snappedLeft = true;
                    } else {
                        // The right side keeps the horizontal edges recorded at touch down, so
                        // only the height changes compared with before the drag.
                        dragView.layout(leftX, dragY - dragHeight / 2, rightX, dragY + dragHeight / 2);
                        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                        params.setMargins(dragView.getLeft(), 0, marginLeft, parentLayout.getHeight() - dragY - dragHeight / 2);
                        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
                        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
                        dragView.setLayoutParams(params);

                        snappedLeft = false;
                    }

                    break;
            }
            // Every event is consumed, so no other handler on dragView receives these touches.
            return true;
        }
    };

    public PromptView(@NonNull Context context) {
        super(context);
        this.context = context;
        initViews();
    }

    public void pauseAnimation() {
       progressAnimation.pauseAnimation();
    }

    public void releaseToast() {
        dismissToast();
    }

    public final void dismissToast() {
        if (toastHolder != null) {
            toastHolder.dismiss();
        }
    }

    public final void initViews() {

        // Every findViewById below depends on this layout having been inflated into this view
        // first.
        inflate(context, R.layout.layout_prompt_animation_view, this);
        prizeAnimation = findViewById(R.id.anim3);
        auxiliaryAnimation = findViewById(R.id.anim2);
        normalContainer = findViewById(R.id.normalContainer);
        rootLayout = findViewById(R.id.root_layout);
        arrowImage = findViewById(R.id.arrow_image);
        leftLayout = findViewById(R.id.left_layout);
        rightLayout = findViewById(R.id.right_layout);

        progressAnimation = findViewById(R.id.anim1);

        // Both compositions load asynchronously over the network, so each view has no composition
        // until its load arrives. Once set, it is paused, so only setProgress or playPrizeOnce
        // advance it.
        LottieCompositionFactory.fromUrl(context, "http://static.animations.example/image/2020/03/04/5e5f16acd5196.json").addListener(composition -> {
            progressAnimation.setComposition(composition);
            progressAnimation.pauseAnimation();
        });

        LottieCompositionFactory.fromUrl(context, "http://static.animations.example/image/2020/04/27/5ea677313d9c7.json").addListener(new LottieListener<LottieComposition>() {
            @Override
            public void onResult(LottieComposition result) {
                prizeAnimation.setComposition(result);
                prizeAnimation.pauseAnimation();
            }
        });

        bottomText = findViewById(R.id.text_bottom);
        titleText = findViewById(R.id.text_title);
        timerRing = findViewById(R.id.timer_ring);
        parentLayout = findViewById(R.id.mRootRelativeLayout);

        dragView = findViewById(R.id.widgetView);
        eggAnimation = findViewById(R.id.anim4);
        dragView.setOnTouchListener(touchListener);
        // The size is refreshed on every layout pass, so the drag and snap arithmetic uses the
        // current size.
        dragView.getViewTreeObserver().
                addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        dragWidth = dragView.getWidth();
                        dragHeight = dragView.getHeight();
                    }
                });

        marginLeft = SmartUtil.dp2px(10.0f);
        marginBottom = SmartUtil.dp2px(60.0f);
        // clickSlop is in raw pixels, while both margins are converted from dp.
        clickSlop = 5;

        // The auxiliary animation plays from a bundled asset, back and forth without end.
        auxiliaryAnimation.setAnimation("auxiliary.json");
        auxiliaryAnimation.setRepeatMode(ValueAnimator.REVERSE);
        auxiliaryAnimation.setRepeatCount(ValueAnimator.INFINITE);
        auxiliaryAnimation.playAnimation();

    }

    /**
     * PromptManager uses this to decide whether a tap reports true.
     */
    public boolean isEggShowing() {

        return eggAnimation.getVisibility() == VISIBLE;
    }

    /**
     * Hides the prize animation and swaps the progress animation to another network composition;
     * the round-counter branch of setRoundData loads the first composition back.
     */
    public void showEggPrize() {
        bottomText.setText("金蛋大奖");

        prizeAnimation.setVisibility(INVISIBLE);

        LottieCompositionFactory.fromUrl(context, "http://static.animations.example/image/2020/04/02/5e85d21ad0b4b.json").addListener(new LottieListener<LottieComposition>() {
            @Override
            public void onResult(LottieComposition result) {
                progressAnimation.setComposition(result);
                progressAnimation.pauseAnimation();
            }
        });
    }

    public void playPrizeOnce() {

        // A repeat count of 0 plays the prize animation exactly once.
        prizeAnimation.setRepeatCount(0);
        prizeAnimation.playAnimation();
    }

    public void showEggOpened() {

        // Showing the egg and hiding normalContainer makes isEggShowing true until setRoundData
        // receives data without an opened egg.
        eggAnimation.setVisibility(VISIBLE);
        normalContainer.setVisibility(INVISIBLE);

        eggAnimation.setAnimation("egg_anim.json");
        eggAnimation.setRepeatMode(ValueAnimator.REVERSE);
        eggAnimation.setRepeatCount(ValueAnimator.INFINITE);
        eggAnimation.playAnimation();

        bottomText.setText("金蛋大奖");

        showToast("砸金蛋看广告，领大额红包奖励");
    }

    public void showText(String text) {
        showToast(text);
    }

    /**
     * A toast with the same text that is still showing is not shown again. Otherwise a new one is
     * anchored to dragView and kept in toastHolder so dismissToast can close it.
     */
    public final void showToast(String text) {
        if (context == null || getDragView() == null)
            return;
        if (toastHolder != null && toastHolder.isShowing() && TextUtils.equals(text, toastHolder.getText())) {
            return;
        }
        toastHolder = ToastView.show(context, getDragView(), text, 0, 2);
    }

    public boolean isProgressFull() {
        // True only at exactly 360, which setProgress(1) produces.
        return timerRing.getProgress() == 360;
    }

    public LinearLayout getDragView() {
        return dragView;
    }

    public RelativeLayout getRootLayout() {
        return rootLayout;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.arrow_image:

                break;
            default:
                break;
        }

    }

    @Override
    public void onAnimationStart(Animator animation) {

    }

    @Override
    public void onAnimationEnd(Animator animation) {

        // The ring's travel since its start progress becomes a share of circleDuration. For
        // example, start 90, progress 270 and circleDuration 60 give 180 / 360 × 60 = 30.
        int count = (int) ((timerRing.getProgress() - timerRing.getStartProgress()) / 360f * circleDuration);

        if (progressListener != null) {
            if (isProgressFull()) {
                progressListener.onProgressComplete();
            } else {
                progressListener.onProgressStep(count);
            }
        }
    }

    @Override
    public void onAnimationCancel(Animator animation) {

    }

    @Override
    public void onAnimationRepeat(Animator animation) {

    }

    public void setBottomText(String bottomText) {

        this.bottomText.setText(bottomText);
        this.bottomText.setVisibility(View.VISIBLE);
    }


    public void setCircleDuration(int circleDuration) {
        this.circleDuration = circleDuration;
    }


    public void setOnPromptClickListener(PromptClickListener listener) {
        this.clickListener = listener;
    }

    /**
     * The same fraction drives both views: 0.5 sets the Lottie progress to 0.5 and the ring to
     * 180.
     */
    public void setProgress(@FloatRange(from = 0.f, to = 1.f) float progress) {
        progressAnimation.setProgress(progress);
        timerRing.setProgress(progress * 360);
    }

    public void setRoundData(ReadStateBean.DataBean data) {

        // Null data leaves the current state unchanged.
        if (data == null)

         {
            return;
        }
        // An opened egg takes priority. Otherwise normalContainer returns, followed by either the
        // prize state or the "pos/rounds" counter with the first progress composition.
        if (data.isOpenEgg()) {

            showEggOpened();
        } else {

            eggAnimation.setVisibility(INVISIBLE);
            normalContainer.setVisibility(VISIBLE);

            if (data.isShowEgg()) {
                showEggPrize();
            } else {
                prizeAnimation.setVisibility(VISIBLE);
                LottieCompositionFactory.fromUrl(context, "http://static.animations.example/image/2020/03/04/5e5f16acd5196.json").addListener(new LottieListener<LottieComposition>() {
                    @Override
                    public void onResult(LottieComposition result) {
                        progressAnimation.setComposition(result);
                        progressAnimation.pauseAnimation();
                    }
                });

                bottomText.setText(data.getPos() + "/" + data.getRounds());
            }

        }
    }

    public interface PromptClickListener {
        void onPromptClick();
    }

    public interface ProgressListener {
        void onProgressStep(int position);

        void onProgressComplete();
    }


}
