/*
 * Floats a "+coin" label, with "×multiple" when the multiple is above 1, up from the centre of a
 * given view and then removes it. showFloatTextScaled builds the styled text and adds a TextView
 * to the FrameLayout parent. It uses measureView to size the label and centre it over the target
 * view. It then runs an in, hold and out animation chain whose start listener reveals the label
 * and whose end listener removes it. Each call adds its own label, so overlapping calls produce
 * independent labels.
 */
package app.floating.prompt;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.StyleSpan;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.scwang.smart.refresh.layout.util.SmartUtil;

public class FloatTextHelper {

    /**
     * 测量View
     */
    public static int[] measureView(View v) {
        // Both specs are UNSPECIFIED with size 0, so the view reports its natural wrap-content
        // size; the result is {width, height} in pixels.
        int w = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        int h = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        v.measure(w, h);
        int[] size = new int[2];
        size[0] = v.getMeasuredWidth();
        size[1] = v.getMeasuredHeight();
        return size;
    }

    public static void showFloatText(Context context, FrameLayout parent, View view, int coin, int multiple) {
        showFloatTextScaled(context, parent, view, coin, multiple, 1.0f);
    }
    
    /**
     * scale multiplies both the text size and the rise distances; showFloatText passes 1, giving
     * 24 dip text and an 80 dp total rise.
     */
    public static void showFloatTextScaled(Context context, FrameLayout parent, View view, int coin, int multiple, float scale) {
        TextView textView = new TextView(context);

        SpannableStringBuilder ssb;
        //小金币
        String coinText = String.valueOf(coin);

        String comboText = "";
        if (multiple > 1) {
            //连击次数
            comboText = String.valueOf(multiple);
        }

        // Both ends start just past "+coin": for coin 15, "+15" gives 3. With no combo,
        // comboEndIndex stays 3, so the bold span below covers exactly "+15".
        int coinEndIndex = coinText.length() + 1;
        int comboEndIndex = coinText.length() + 1;
        ssb = new SpannableStringBuilder("+");
        ssb.append(coinText);
        int textSize = (int) (24 * scale);
        ssb.setSpan(new AbsoluteSizeSpan(textSize, true), 0, coinEndIndex, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        if (!TextUtils.isEmpty(comboText)) {

            // 4 is the end of "+15×" for coin 15, so for multiple 3 comboEndIndex is 5 and the
            // size span 3..5 covers "×3" in "+15×3".
            int index = coinText.length() + 2;

            comboEndIndex = index + comboText.length();
            ssb.append("×");
            ssb.append(comboText);
            ssb.setSpan(new AbsoluteSizeSpan(textSize, true), coinEndIndex, comboEndIndex, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        ssb.setSpan(new StyleSpan(Typeface.BOLD), 0, comboEndIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setText(ssb);

        textView.setTextColor(Color.parseColor("#FFFC5A31"));
        textView.setGravity(Gravity.CENTER_VERTICAL);

        FrameLayout.LayoutParams flp = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);

        // The label is added first so that getLayoutParams below returns the FrameLayout params
        // just attached.
        parent.addView(textView, flp);

        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) textView.getLayoutParams();
        int[] measureSpec = measureView(textView);
        // The extra 3 dp is also counted in the pivot and the vertical centring below.
        measureSpec[1] += SmartUtil.dp2px(3.0f);

        params.height = measureSpec[1];
        textView.setLayoutParams(params);

        textView.setPivotX(measureSpec[0] / 2.0f);
        textView.setPivotY(measureSpec[1] / 2.0f);

        int[] positionInView = new int[2];
        view.getLocationOnScreen(positionInView);

        int[] positionInParent = new int[2];
        parent.getLocationOnScreen(positionInParent);

        // Screen positions are turned into parent coordinates so the label's centre sits on the
        // view's centre. For example, a view at x 100 with width 80, a label 40 wide and a parent
        // at x 20 give a left margin of 100 + 40 - 20 - 20 = 100.
        params.setMargins(positionInView[0] + view.getWidth() / 2 - measureSpec[0] / 2 - positionInParent[0],
                positionInView[1] + view.getHeight() / 2 - measureSpec[1] / 2 - positionInParent[1], 0, 0);

        // The label stays hidden until the set starts, so it never shows at rest before scaling
        // in.
        textView.setVisibility(View.GONE);

        AnimatorSet animatorSet = new AnimatorSet();
        AnimatorSet inAnimSet = new AnimatorSet();
        AnimatorSet outAnimSet = new AnimatorSet();

        float moveDistance50 = 50 * scale;
        float moveDistance60 = 60 * scale;
        float moveDistance80 = 80 * scale;

        //进入时的动画,整体移动50 dp
        inAnimSet.play(ObjectAnimator.ofFloat(textView, "alpha", 0.f, 1.f))
                .with(ObjectAnimator.ofFloat(textView, "scaleX", 0.3f, 1f))
                .with(ObjectAnimator.ofFloat(textView, "scaleY", 0.3f, 1f))
                .with(ObjectAnimator.ofFloat(textView, "translationY", 0f, -SmartUtil.dp2px(moveDistance50)));
        inAnimSet.setDuration(231);

        //停留时的动画
        ObjectAnimator waitAnim = ObjectAnimator.ofFloat(textView, "translationY", -SmartUtil.dp2px(moveDistance50), -SmartUtil.dp2px(moveDistance60));
        // The hold drifts a further 10 dp, so the whole run takes 231 + 1188 + 231 = 1650 ms.
        waitAnim.setDuration(1188);

        //出去时的动画  整体移动 20dp
        outAnimSet.play(ObjectAnimator.ofFloat(textView, "alpha", 1.f, 0.f))
                .with(ObjectAnimator.ofFloat(textView, "translationY", -SmartUtil.dp2px(moveDistance60), -SmartUtil.dp2px(moveDistance80)));
        outAnimSet.setDuration(231);

        // Each phase starts at the translationY where the previous one ended, so the label never
        // jumps.
        animatorSet.playSequentially(inAnimSet, waitAnim, outAnimSet);
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                textView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                parent.removeView(textView);
            }
        });

        animatorSet.start();

    }
}
