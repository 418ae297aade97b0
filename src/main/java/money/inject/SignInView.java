/*
 * Custom RelativeLayout that inflates a sign-in panel and renders a seven-day check-in strip, coin
 * totals, a valuation and an optional prerogative-coin reward from server data. Callers feed it
 * through setData, setUserData and setUserInfo, which only rewrite views and fields. setData
 * stores a pending prerogative coin; tapping its layout runs showRewardAd, whose Runnable calls
 * onAdRewarded, which collects the coin over the network and clears it. For a day signed today but
 * not yet multiplied, a tap shows a reward ad whose MultipleSignRunnable reaches the listener
 * registered with setOnMultipleSignCoin.
 */
package money.inject;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.airbnb.lottie.LottieAnimationView;
import com.blankj.utilcode.util.ToastUtils;
import com.dorrivik.guagua.AppApplication;
import com.dorrivik.guagua.R;
import com.dorrivik.guagua.bean.BalanceBean;
import com.dorrivik.guagua.bean.GoldDataBean;
import com.dorrivik.guagua.bean.MyInfoBean;
import com.dorrivik.guagua.bean.SignInfo;
import com.dorrivik.guagua.ui.glod.ValdeTecResultFragment;
import com.dorrivik.guagua.ui.glod.ValdeTecType;
import com.dorrivik.guagua.ui.money.SettingActivity;
import com.dorrivik.guagua.utils.LoginUtils;
import com.dorrivik.guagua.utils.RewardAdUtils;
import com.dorrivik.guagua.utils.Tutils;
import com.dorrivik.guagua.utils.ViewClickUtil;
import com.dorrivik.guagua.utils.browser.SchemeProxy;
import com.dorrivik.guagua.utils.imag.GlideUtil;
import com.dorrivik.guagua.utils.net.Common4Subscriber;
import com.dorrivik.guagua.utils.net.RxUtil;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.List;

public class SignInView extends RelativeLayout {
    public Context context;
    public View rootView;
    public TextView totalCoinsText;
    public ImageView avatarView;
    public TextView valuationText;
    public TextView continuousSignText;
    public TextView todayCoinText;
    public TextView nicknameText;
    public TextView prerogativeCoinText;
    public LinearLayout prerogativeCoinLayout;

    /**
     * Pending coin from the last setData that carried one; while non-null, a tap on its layout
     * opens the reward ad, and onAdRewarded reads its id and then sets it back to null. A later
     * setData without one hides the layout but leaves this field as it was.
     */
    public SignInfo.DataBean.PrerogativeCoinBean prerogativeCoin;
    public LinearLayout loginLayout;
    /**
     * Called through MultipleSignRunnable for the doubling ad; may stay null, in which case that
     * runnable does nothing.
     */
    public MultipleSignCallback multipleSignListener;

    /**
     * Builds and attaches the whole panel immediately; with only this constructor the class cannot
     * be inflated from a layout file, which needs a (Context, AttributeSet) constructor.
     */
    public SignInView(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    public final void initView() {
        // Inflated without a parent and attached by addView below, so ids are later found through
        // this view's own findViewById as well as through rootView.
        rootView = inflate(context, R.layout.view_sign_in_layout, null);
        prerogativeCoinLayout = rootView.findViewById(R.id.ll_prerogative_coin);
        rootView.findViewById(R.id.img_setting).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                context.startActivity(new Intent(context, SettingActivity.class));
            }
        });
        avatarView = rootView.findViewById(R.id.img_avatar);
        prerogativeCoinText = rootView.findViewById(R.id.txt_prerogative_coin);
        loginLayout = rootView.findViewById(R.id.login_layout);
        totalCoinsText = rootView.findViewById(R.id.txt_total_coins);
        valuationText = rootView.findViewById(R.id.txt_valuation);
        nicknameText = rootView.findViewById(R.id.txt_nickname);
        continuousSignText = rootView.findViewById(R.id.txt_continuous_sign);
        todayCoinText = rootView.findViewById(R.id.txt_todayCoin);
        nicknameText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap calls LoginUtils.isLogin only while the nickname view still shows this
                // exact literal; once setUserData writes a nickname, taps do nothing.
                if (TextUtils.equals("立即登录", nicknameText.getText().toString())) {
                    LoginUtils.isLogin(context);
                }
            }
        });

        rootView.findViewById(R.id.img_coin_rain).setOnClickListener(v -> {
            // The scheme opens only when LoginUtils.isLogin returns true.
            if (LoginUtils.isLogin(context)){
                SchemeProxy.openScheme(getContext(),"http://activity.example/#/?flag=true");
            }
        });
        addView(rootView);
        // Must run after prerogativeCoinLayout is assigned above, or the call throws
        // NullPointerException.
        setPrerogativeClickListener();

    }

    /**
     * A tap starts the ad flow only if setData has stored a prerogative coin; with none stored,
     * the tap is ignored.
     */
    public final void setPrerogativeClickListener(){
        prerogativeCoinLayout.setOnClickListener(v -> {
            ViewClickUtil.preventViewMultipleClick(v);
            if (prerogativeCoin!=null){
                showRewardAd();
            }
        });
    }

    /**
     * Sends the stored coin's id parsed as a long, so prerogativeCoin must be non-null and its id
     * numeric, or this throws before any request. On success it shows the result dialog, forgets
     * the coin, swaps back to the login layout and rewrites the totals from the response.
     */
    public final void onAdRewarded(){
        AppApplication.getAppComponent().apiService().collectNewBeeCoin(Long.parseLong(prerogativeCoin.getId()))
                .compose(RxUtil.rxSchedulerHelper())
                .subscribeWith(new Common4Subscriber<GoldDataBean>() {
                    @Override
                    public void getData(GoldDataBean bean) {
                        // The cast requires the view to sit inside a FragmentActivity, or it
                        // throws ClassCastException.
                        ValdeTecResultFragment.Factory.newInstanceForAd(1, "111", bean.getData(), ValdeTecType.NORMAL).show((FragmentActivity) getContext(), "");
                        prerogativeCoin = null;
                        prerogativeCoinLayout.setVisibility(View.GONE);
                        loginLayout.setVisibility(View.VISIBLE);
                        totalCoinsText.setText(Tutils.num2thousand(bean.getData().getTotalCoins() + ""));
                        // Valuation is truncated, not rounded, to two places: 3.456 shows as 3.45.
                        valuationText.setText("约" + bean.getData().getValuation().setScale(2, RoundingMode.DOWN).toString() + "元");
                    }

                    @Override
                    public void netConnectError() {
                    }

                    @Override
                    public void showExtraOp(String code, String msg) {
                        // The server's message is shown as a toast, and the view is left
                        // unchanged.
                        ToastUtils.showShort(msg);
                    }
                });
    }

    public MultipleSignCallback getOnMultipleSignCoin(){
        return multipleSignListener;
    }

    /**
     * Gives RewardAdUtils a Runnable that calls onAdRewarded and shows the ad on the hosting
     * context, which must be an Activity for the cast to succeed.
     */
    public final void showRewardAd() {
        RewardAdUtils adUtils = RewardAdUtils.newInstance("YOUR_REWARD_AD_SLOT_ID", new Runnable() {
                    @Override
                    public void run() {
                        onAdRewarded();
                    }
                });
        adUtils.show((Activity) getContext());
    }



    /**
     * Rebuilds the panel from one server snapshot; null data leaves every view unchanged. Views
     * keep whatever an earlier call set, which is why the branches below cancel animations, clear
     * filters and reset visibility explicitly.
     */
    public void setData(SignInfo.DataBean data) {
        int continueSignNumber = 0;
        if (data != null) {
            if (data.getPrerogativeCoin()!=null){
                // Shows the pending count and swaps the login layout for the prerogative layout;
                // the else branch swaps them back.
                prerogativeCoinText.setText(data.getPrerogativeCoin().getNumber()+"特权金币待领取");
                prerogativeCoin = data.getPrerogativeCoin();
                prerogativeCoinLayout.setVisibility(VISIBLE);
                loginLayout.setVisibility(View.GONE);
            }else {
                prerogativeCoinLayout.setVisibility(View.GONE);
                loginLayout.setVisibility(View.VISIBLE);
            }
            totalCoinsText.setText(Tutils.num2thousand(data.getTotalCoins()+""));

            BigDecimal bigDecimal = BigDecimal.valueOf(data.getValuation());
            // Same two-place truncation as in onAdRewarded: 0.999 shows as 0.99.
            valuationText.setText("约" + bigDecimal.setScale(2, RoundingMode.DOWN).toString() + "元");
            continueSignNumber = data.getContinuousSignNumber();
            continuousSignText.setText(String.valueOf(continueSignNumber));

            List<SignInfo.DataBean.All7SignsBean> dataBeanList = data.getAll7Signs();
            // Picks today's entry: a streak of 3 reads index 3, the fourth day, and any streak of
            // 7 or more wraps to index 0. When the streak is under 7, the list must have more
            // entries than the streak.
            SignInfo.DataBean.All7SignsBean dataBean = dataBeanList.get(continueSignNumber >= 7 ? 0 : continueSignNumber);
            if (Tutils.isLogin()) {
                // Today's reward is coins times the multiplier; for example, 20 coins at 2 times
                // shows 40. Logged-out users see 0.
                todayCoinText.setText(String.valueOf(dataBean.getCoins() * dataBean.getTimes()));
            } else {
                todayCoinText.setText("0");
            }

            // The views of each day are looked up by name, numbered from 1.
            for (int i = 0; i < dataBeanList.size(); i++) {
                int day = i + 1;
                // getIdentifier returns 0 for a missing name, and findViewById then returns null,
                // so the layout must define all seven names for each day up to the list size, or
                // the setters below throw.
                int coinTvId = getContext().getResources().getIdentifier("coin_tv" + day, "id", getContext().getPackageName());
                int coinImgId = getContext().getResources().getIdentifier("coin_img" + day, "id", getContext().getPackageName());
                int clickId = this.getContext().getResources().getIdentifier("red_ll" + day, "id", this.getContext().getPackageName());
                int signLLId = this.getContext().getResources().getIdentifier("sign_ll" + day, "id", this.getContext().getPackageName());
                int redCoinTvId = this.getContext().getResources().getIdentifier("red_coin_tv" + day, "id", this.getContext().getPackageName());
                int redIvId = this.getContext().getResources().getIdentifier("red_iv" + day, "id", this.getContext().getPackageName());
                int dayTvId = this.getContext().getResources().getIdentifier("day_tv" + day, "id", this.getContext().getPackageName());
                ImageView redIV = findViewById(redIvId);
                LinearLayout clickLL = findViewById(clickId);
                TextView red_coin_tv = findViewById(redCoinTvId);
                TextView coinTv = findViewById(coinTvId);
                LinearLayout signLL = findViewById(signLLId);
                // The view named coin_img is assigned to a LottieAnimationView, so it must be one,
                // or a ClassCastException follows.
                LottieAnimationView imageView = findViewById(coinImgId);


                SignInfo.DataBean.All7SignsBean daySign = dataBeanList.get(i);
                coinTv.setText(String.valueOf(daySign.getCoins()));
                TextView dayTv = findViewById(dayTvId);
                // Each day takes one of three states: signed and finished (grey), signed today and
                // still doublable, or not signed.
                if (daySign.isSigned() == true) {

                    // The finished state covers a day whose doubling was already collected and any
                    // signed day other than today.
                    if (daySign.isMultipleCollected() || !daySign.isToday()) {
                        dayTv.setText(day + "天");
                        coinTv.setVisibility(VISIBLE);
                        signLL.setEnabled(false);
                        coinTv.setTextColor(Color.parseColor("#AAAAAA"));
                        clickLL.setVisibility(INVISIBLE);
                        // When the second entry is today and finished, its badge stays visible and
                        // shows the multiplier already applied.
                        if (i == 1 && daySign.isToday()) {
                            clickLL.setVisibility(VISIBLE);
                            redIV.setImageResource(R.mipmap.sign_in_red);
                            red_coin_tv.setText("已翻" + daySign.getTimes() + "倍");
                        }
                        if (daySign.isToday()) {
                            dayTv.setText("今日已签");
                        }
                        dayTv.setTextColor(Color.parseColor("#AAAAAA"));
                        // Cancels a doubling animation left from an earlier setData before the
                        // static coin image replaces it.
                        if (imageView.isAnimating()==true) {
                            imageView.cancelAnimation();
                        }
                        imageView.setImageResource(R.mipmap.sign_coin_bg);
                        imageView.setColorFilter(Color.parseColor("#D9D9D9"));

                        // A full 7-day streak turns the last day into the untinted sign icon and
                        // hides its coin count.
                        if (continueSignNumber == 7 && i == 6) {
                            imageView.setColorFilter(null);
                            coinTv.setVisibility(INVISIBLE);
                            imageView.setImageResource(R.mipmap.sign_icon);
                        }

                    } else {
                        // Signed today and not doubled yet: offer doubling via a reward ad
                        dayTv.setText("可翻倍");
                        clickLL.setVisibility(VISIBLE);
                        // The badge shows only the extra coins, with the base amount subtracted:
                        // 50 coins at 3 times gives 50 × (3 − 1), shown as +100.
                        red_coin_tv.setText("+" + daySign.getCoins() * (daySign.getTimes() - 1) + "金币");
                        coinTv.setVisibility(GONE);
                        // Started only if it is not already running, so repeated setData calls do
                        // not restart it; REVERSE with INFINITE plays it back and forth with no
                        // end.
                        if (!imageView.isAnimating()) {
                            imageView.setAnimation("check_video.json");
                            imageView.setRepeatMode(ValueAnimator.REVERSE);
                            imageView.setRepeatCount(ValueAnimator.INFINITE);
                            imageView.playAnimation();
                        }
                        signLL.setEnabled(true);
                        // The ad gets a MultipleSignRunnable, which forwards to
                        // multipleSignListener; nothing in this view changes here, so any refresh
                        // is left to that listener.
                        signLL.setOnClickListener(v -> {
                            ViewClickUtil.preventViewMultipleClick(v);
                            RewardAdUtils.newInstance("YOUR_REWARD_AD_SLOT_ID", new MultipleSignRunnable(this))
                                    .show((Activity) getContext());
                        });
                    }

                } else {
                    // 不能领取奖励
                    dayTv.setText(day + "天");
                    // Disabled, so a click listener left from an earlier doubling state no longer
                    // fires.
                    signLL.setEnabled(false);
                    // Day seven (index 6) shows the surprise box while the streak is below 7; a
                    // streak of 7 falls to the plain coin branch.
                    if (continueSignNumber < 7 && i == 6) {
                        imageView.setImageResource(R.mipmap.sign_surprise_bg);
                        coinTv.setVisibility(GONE);
                        clickLL.setVisibility(VISIBLE);
                        red_coin_tv.setText("神秘宝箱");
                    } else {
                        coinTv.setVisibility(VISIBLE);
                        clickLL.setVisibility(INVISIBLE);
                        // Clears a grey filter that an earlier signed state may have left on this
                        // view.
                        imageView.setColorFilter(null);
                        imageView.setImageResource(R.mipmap.sign_coin_bg);
                    }

                    if (Tutils.isLogin()) {
                        // For a logged-in user whose first entry is today, the second entry's
                        // badge previews its multiplier.
                        if (i == 1 && dataBeanList.get(0).isToday()) {
                            clickLL.setVisibility(VISIBLE);
                            red_coin_tv.setText("翻" + daySign.getTimes() + "倍");
                        }
                    }

                    coinTv.setTextColor(Color.parseColor("#FFFFFF"));
                    dayTv.setTextColor(Color.parseColor("#222222"));
                }
            }
        }

    }

    /**
     * Passing null makes MultipleSignRunnable do nothing when it runs.
     */
    public void setOnMultipleSignCoin(MultipleSignCallback multipleSignListener) {
        this.multipleSignListener = multipleSignListener;
    }

    /**
     * An empty avatar URL keeps whatever image the view already shows. Writing the nickname also
     * stops the nickname tap from reaching LoginUtils, since that tap compares against the literal
     * prompt.
     */
    public void setUserData(MyInfoBean.DataBean dataBean) {
        nicknameText.setText(dataBean.getNickname());
        Log.e("name",dataBean.getNickname());
        if (!TextUtils.isEmpty(dataBean.getAvatar())) {
            GlideUtil.loadCircle(getContext(), dataBean.getAvatar(), avatarView);
        }

    }

    /**
     * Unlike setData, the coin count is shown as String.valueOf gives it, without num2thousand
     * formatting.
     */
    public void setUserInfo(BalanceBean.DataBean dataBean) {
        BigDecimal bigDecimal = BigDecimal.valueOf(dataBean.getValuation());
        valuationText.setText("约" + bigDecimal.setScale(2, RoundingMode.DOWN).toString() + "元");
        totalCoinsText.setText(String.valueOf(dataBean.getTotalCoins()));
    }

    /**
     * onMultipleSign runs from MultipleSignRunnable.run, the Runnable handed to RewardAdUtils for
     * the doubling ad.
     */
    public interface MultipleSignCallback {
        void onMultipleSign();
    }
}
