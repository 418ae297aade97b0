/*
 * initView, called from MVCActivity.onCreate, takes the shared ApiService, adds all five fragments
 * hidden, and builds a matching tab bar. It then attaches the floating PromptManager, asks the
 * server for the current reward round, and checks the red packet for logged-in users. onStart
 * shows the tab named by the intent's "page" extra. The fragments, tabs, TAB_TITLES and TAB_PAGES
 * arrays share one index order, and currentTab tracks which tab is shown. Play events from both
 * video fragments start or stop the PromptManager ring. Each server answer flows through
 * RoundSubscriber into roundData, which startTimer reads.
 */
package com.dorrivik.guagua;

import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.blankj.utilcode.util.ToastUtils;
import com.dorrivik.guagua.api.ApiService;
import com.dorrivik.guagua.base.MVCActivity;
import com.dorrivik.guagua.bean.CheckRedShowBean;
import com.dorrivik.guagua.bean.GoldDataBean;
import com.dorrivik.guagua.bean.ReadStateBean;
import com.dorrivik.guagua.custom.dialog.NewBeeGiftedCoinFragment;
import com.dorrivik.guagua.custom.dialog.RedForVideoFragment;
import com.dorrivik.guagua.ui.guagua.GuaGuaFragment;
import com.dorrivik.guagua.ui.home.VideoFragment;
import com.dorrivik.guagua.ui.mine.MineFragment;
import com.dorrivik.guagua.ui.money.MakeMoneyFragment;
import com.dorrivik.guagua.ui.video.SmallVideoFragment;
import com.dorrivik.guagua.utils.RewardAdUtils;
import com.dorrivik.guagua.utils.Tutils;
import com.dorrivik.guagua.utils.net.Common4Subscriber;
import com.dorrivik.guagua.utils.net.RxUtil;

import java.util.Arrays;
import java.util.List;

import app.common.core.listener.VideoStateListener;
import app.floating.prompt.FloatTextHelper;
import app.floating.prompt.PromptManager;
import app.ui.widget.TabTitleView;
import cn.jzvd.Jzvd;
import shared.core.base.video.VideoListener;

/**
 * Five tabs shown and hidden over one container, the floating reward timer over the two video
 * tabs, and the new-user red packet after login.
 */
public class MainActivity extends MVCActivity {
    /**
     * Order matches fragments and TAB_PAGES; its length sets how many tabs are built.
     */
    public static final String[] TAB_TITLES = {"首页", "小视频", "刮刮卡", "赚钱", "我的"};
    /** Values of a push's "page" extra, in tab order. */
    public static final List<String> TAB_PAGES = Arrays.asList("home", "smallVideo", "guagua", "makeMoney", "mine");
    /**
     * Index of MakeMoneyFragment in fragments and tabs, used by updateSignText.
     */
    public static final int TAB_MAKE_MONEY = 3;

    public ApiService apiService;
    public Fragment[] fragments;
    /**
     * Filled by initTabs; tabs[i] is the button for fragments[i].
     */
    public TabTitleView[] tabs = new TabTitleView[TAB_TITLES.length];
    /**
     * -1 until onStart shows the first tab; switchTab then hides nothing, and startTimer's
     * currentTab > 1 check lets -1 through.
     */
    public int currentTab = -1;
    public FrameLayout promptContainer;
    /**
     * Latest round returned by the server; null until the first answer, and startTimer does
     * nothing while it is null.
     */
    public ReadStateBean.DataBean roundData;

    @Override
    public int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    public void initView() {
        // Taken from the app component, so it is the same ApiService the fragments receive.
        apiService = AppApplication.getAppComponent().apiService();
        promptContainer = findViewById(R.id.main_prompt_container);
        initFragments();
        initTabs();
        initPrompt();
        if (Tutils.isLogin()) {
            // Users who are not logged in are not checked here, so no red packet dialog opens from
            // this path.
            checkRedPackage();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The first tab is shown once the fragments have their views: showing one runs its loads.
        if (currentTab == -1) {
            // getStringExtra gives null for a missing extra, and indexOf returns -1 for null or
            // any unknown value, which Math.max turns into the home tab; "guagua" gives 2.
            int page = TAB_PAGES.indexOf(getIntent().getStringExtra("page"));
            switchTab(Math.max(page, 0));
        }
    }

    @Override
    public void onBackPressed() {
        // jzvd handles back first (it leaves fullscreen), as it requires.
        if (Jzvd.backPress()) {
            return;
        }
        super.onBackPressed();
    }

    /**
     * Has to run before onStart, because switchTab indexes into fragments.
     */
    public final void initFragments() {
        Bundle args = new Bundle();
        args.putInt("code", -1);
        args.putBoolean("isHome", true);
        // The push code from the launching intent, 0 when absent, is handed to VideoFragment as an
        // argument.
        args.putInt("push_code", getIntent().getIntExtra("push_code", 0));
        VideoFragment videoFragment = new VideoFragment();
        videoFragment.setArguments(args);
        // Home video: start runs the ring; pause, completion and release stop it; an error leaves
        // it as it is.
        videoFragment.setListener(new VideoListener() {
            @Override
            public void onPlayStart() {
                startTimer();
            }

            @Override
            public void onPlayPause() {
                PromptManager.getInstance().stop();
            }

            @Override
            public void onPlayError() {
            }

            @Override
            public void onPlayComplete() {
                PromptManager.getInstance().stop();
            }

            @Override
            public void onPlayRelease() {
                PromptManager.getInstance().stop();
            }
        });
        SmallVideoFragment smallVideoFragment = new SmallVideoFragment();
        // Small video: start runs the ring; pause, stop and release stop it; completion leaves it
        // as it is.
        smallVideoFragment.setVideoStateListener(new VideoStateListener() {
            @Override
            public void onCompletion() {
            }

            @Override
            public void onPause() {
                PromptManager.getInstance().stop();
            }

            @Override
            public void onStop() {
                PromptManager.getInstance().stop();
            }

            @Override
            public void onStart() {
                startTimer();
            }

            @Override
            public void onRelease() {
                PromptManager.getInstance().stop();
            }
        });
        fragments = new Fragment[]{videoFragment, smallVideoFragment, new GuaGuaFragment(), new MakeMoneyFragment(), new MineFragment()};
        // All are added hidden, so the first show of each runs onHiddenChanged(false) and its lazy load.
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        for (Fragment fragment : fragments) {
            transaction.add(R.id.main_fragment_container, fragment).hide(fragment);
        }
        // commitNow adds the fragments synchronously, so they exist before switchTab shows one.
        transaction.commitNow();
    }

    public final void initTabs() {
        LinearLayout tabBar = findViewById(R.id.main_tab_bar);
        for (int i = 0; i < TAB_TITLES.length; i++) {
            final int index = i;
            TabTitleView tab = new TabTitleView(this);
            tab.setContentView(R.layout.item_main_tab);
            // index is a copy made on each pass of the loop, so each click switches to its own
            // tab.
            tab.setOnClickListener(v -> switchTab(index));
            // Width 0 with weight 1 splits the bar equally among the tabs.
            tabBar.addView(tab, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
            tabs[i] = tab;
        }
        // currentTab is still -1 here, so every tab is drawn deselected until onStart selects one.
        resetTabBar();
    }

    public final void switchTab(int index) {
        // Reselecting the shown tab does nothing, so show and onSelected are not repeated.
        if (index == currentTab) {
            return;
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (currentTab >= 0) {
            transaction.hide(fragments[currentTab]);
            tabs[currentTab].onDeselected(currentTab, tabs.length);
        }
        // Hiding the old tab and showing the new one commit in one transaction, at once, before
        // onSelected runs.
        transaction.show(fragments[index]).commitNow();
        tabs[index].onSelected(index, tabs.length);
        currentTab = index;
        // The timer floats over the two video tabs only.
        if (index <= 1) {
            PromptManager.getInstance().show();
        } else {
            // startTimer also refuses to run while currentTab is above 1, so the ring stays idle
            // on these tabs.
            PromptManager.getInstance().stop();
            PromptManager.getInstance().hide();
        }
    }

    public void switchToHomeTab() {
        switchTab(0);
    }

    public void switchToSmallVideoTab() {
        switchTab(1);
    }

    public void switchToGuaGuaTab() {
        switchTab(2);
    }

    /**
     * Shows the sign-in coins on the make-money tab; -1 shows its plain title.
     */
    public void updateSignText(int coins) {
        // Reads the title view inside the make-money tab; 20 coins shows "签到+20".
        TextView title = tabs[TAB_MAKE_MONEY].findViewById(R.id.tab_title_text);
        title.setText(coins == -1 ? TAB_TITLES[TAB_MAKE_MONEY] : "签到+" + coins);
    }

    /**
     * Plain titles, and the current tab drawn as selected.
     */
    public void resetTabBar() {
        // Also undoes updateSignText, since every title is set back from TAB_TITLES.
        for (int i = 0; i < tabs.length; i++) {
            ((TextView) tabs[i].findViewById(R.id.tab_title_text)).setText(TAB_TITLES[i]);
            if (i == currentTab) {
                tabs[i].onSelected(i, tabs.length);
            } else {
                tabs[i].onDeselected(i, tabs.length);
            }
        }
    }

    public final void initPrompt() {
        PromptManager manager = PromptManager.getInstance();
        // The manager is a singleton, so switchTab and startTimer act on this attachment to the
        // activity's container.
        manager.attach(this, promptContainer);
        manager.setResultListener(isPopTimer -> {
            // A true result shows a reward ad whose callback reports the egg award.
            if (isPopTimer) {
                RewardAdUtils.newInstance("YOUR_REWARD_AD_SLOT_ID", this::reportEggAward).show(this);
            }
        });
        // Initial round state; showAmount is false, so the answer only sets roundData, without
        // floating coins or restarting the ring.
        apiService.getReadState(Tutils.getDeviceId(this))
                .compose(RxUtil.rxSchedulerHelper(this))
                .subscribeWith(new RoundSubscriber(false));
    }

    /**
     * Runs the ring for one round while a video plays; a finished round is reported.
     */
    public final void startTimer() {
        // No round yet, roundData.isShowEgg() true, or a non-video tab: the ring is not started.
        if (roundData == null || roundData.isShowEgg() || currentTab > 1) {
            return;
        }
        // getDuration() is scaled by 1000 for the ring, so 30 becomes 30000f. When the ring
        // finishes, the round is reported and the answer is handled with showAmount true.
        PromptManager.getInstance().startProgress(roundData.getDuration() * 1000f, () ->
                apiService.reportState(Tutils.getDeviceId(this))
                        .compose(RxUtil.rxSchedulerHelper(this))
                        .subscribeWith(new RoundSubscriber(true)));
    }

    /**
     * Called from the reward ad opened in initPrompt; the answer replaces roundData without a coin
     * float.
     */
    public final void reportEggAward() {
        apiService.reportEggAward(Tutils.getDeviceId(this))
                .compose(RxUtil.rxSchedulerHelper(this))
                .subscribeWith(new RoundSubscriber(false));
    }

    /**
     * Applies the round data the server answers; a finished round also floats its coins.
     */
    public class RoundSubscriber extends Common4Subscriber<ReadStateBean> {
        /**
         * True only for the report of a finished round; it enables the coin float and the
         * automatic next round.
         */
        public final boolean showAmount;

        public RoundSubscriber(boolean showAmount) {
            this.showAmount = showAmount;
        }

        @Override
        public void getData(ReadStateBean bean) {
            // Replaced on every answer, even with null; a null leaves startTimer idle until a
            // later answer brings data.
            roundData = bean.getData();
            // Keeps the manager's copy in step with roundData.
            PromptManager.getInstance().setRoundData(roundData);
            if (showAmount && roundData != null && roundData.getAmount() > 0) {
                // The amount floats from the current position of the manager's drag view inside
                // promptContainer.
                FloatTextHelper.showFloatText(MainActivity.this, promptContainer, PromptManager.getInstance().getDragView(), roundData.getAmount(), 1);
            }
            // A paid round: the next one runs while the same video plays on.
            if (showAmount && Jzvd.CURRENT_JZVD != null && Jzvd.CURRENT_JZVD.state == Jzvd.STATE_PLAYING) {
                // startTimer's guards still apply, so a round with isShowEgg() true, or a
                // non-video tab, does not restart the ring.
                startTimer();
            }
        }

        @Override
        public void netConnectError() {
        }

        @Override
        public void showExtraOp(String code, String msg) {
            // Failures the server reports show their message as a short toast.
            ToastUtils.showShort(msg);
        }
    }

    /**
     * Red packet flow: check, then the dialog, then an optional reward ad, then collect.
     */
    public final void checkRedPackage() {
        apiService.checkRedPackageShow("")
                .compose(RxUtil.rxSchedulerHelper(this))
                .subscribeWith(new Common4Subscriber<CheckRedShowBean>() {
                    @Override
                    public void getData(CheckRedShowBean bean) {
                        CheckRedShowBean.DataBean data = bean.getData();
                        // Nothing is shown when there is no data, when the packet cannot be
                        // collected, or when it was already collected.
                        if (data == null || !data.isCanBeCollected() || data.isCollected()) {
                            return;
                        }
                        RedForVideoFragment.factory.newInstance(() -> {
                            // When a video is required, the coin is collected only from the reward
                            // ad's callback; otherwise it is collected at once.
                            if (data.isNeedVideo()) {
                                RewardAdUtils.newInstance("YOUR_REWARD_AD_SLOT_ID", () -> collectNewBeeCoin(true)).show(MainActivity.this);
                            } else {
                                collectNewBeeCoin(false);
                            }
                        }).show(MainActivity.this);
                    }

                    @Override
                    public void netConnectError() {
                    }

                    @Override
                    public void showExtraOp(String code, String msg) {
                    }
                });
    }

    /**
     * watchedVideo picks the result dialog type: VIDEO after the ad, NORMAL otherwise.
     */
    public final void collectNewBeeCoin(boolean watchedVideo) {
        apiService.collectNewBeeCoin(0)
                .compose(RxUtil.rxSchedulerHelper(this))
                .subscribeWith(new Common4Subscriber<GoldDataBean>() {
                    @Override
                    public void getData(GoldDataBean bean) {
                        NewBeeGiftedCoinFragment.factory.newInstance(bean, watchedVideo
                                ? NewBeeGiftedCoinFragment.Type.VIDEO : NewBeeGiftedCoinFragment.Type.NORMAL).show(MainActivity.this);
                    }

                    @Override
                    public void netConnectError() {
                    }

                    @Override
                    public void showExtraOp(String code, String msg) {
                        // The server's message is shown as a short toast.
                        ToastUtils.showShort(msg);
                    }
                });
    }
}
