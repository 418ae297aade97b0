/*
 * Drives the earn-coins tab. It shows a sign-in header view above a task list and keeps both in
 * step with the server through apiService calls. initViews builds the views, registers with
 * EventBus and starts the first refresh. refreshAll reloads the balance, the task list and the
 * sign-in info, and most reward calls end on success with refreshAll plus a result dialog. A task
 * tap is routed by source and status to an ad, a tab switch, a WeChat bind, a web page or a reward
 * collection. apiService is injected in onViewCreated and mainActivity is set in onAttach, so both
 * must be in place before a request or a task tap runs.
 */
package com.dorrivik.guagua.ui.money;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dorrivik.guagua.AppApplication;
import com.dorrivik.guagua.MainActivity;
import com.dorrivik.guagua.R;
import com.dorrivik.guagua.api.ApiService;
import com.dorrivik.guagua.base.MVCFragment;
import com.dorrivik.guagua.bean.BalanceBean;
import com.dorrivik.guagua.bean.GoldDataBean;
import com.dorrivik.guagua.bean.InitEvent;
import com.dorrivik.guagua.bean.MyInfoBean;
import com.dorrivik.guagua.bean.SignInfo;
import com.dorrivik.guagua.bean.TaskInfoBean;
import com.dorrivik.guagua.ui.glod.ValdeTecResultFragment;
import com.dorrivik.guagua.ui.glod.ValdeTecType;
import com.dorrivik.guagua.ui.money.adapter.MakeMoneyAdapter;
import com.dorrivik.guagua.utils.LoginUtils;
import com.dorrivik.guagua.utils.RewardAdUtils;
import com.dorrivik.guagua.utils.Tutils;
import com.dorrivik.guagua.utils.browser.SchemeProxy;
import com.dorrivik.guagua.utils.net.Common4Subscriber;
import com.dorrivik.guagua.utils.net.RxUtil;
import com.dorrivik.guagua.utils.pay.WxSDKUtil;

import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import app.mvp.core.base.injector.component.DaggerFragmentComponent;
import app.injection.module.FragmentModule;
import money.inject.SignInView;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MakeMoneyFragment extends MVCFragment {

    /**
     * Task list adapter; each successful loadTaskInfo replaces its rows wholesale through
     * setNewData.
     */
    public MakeMoneyAdapter adapter;
    /**
     * Header view that holds the sign-in, balance and user data; its multiple-sign callback runs
     * requestMultipleSignCoin.
     */
    public SignInView multipleSignView;
    public RecyclerView recyclerView;
    /**
     * Injected in onViewCreated; every request method here uses it without a null check.
     */
    public ApiService apiService;
    /**
     * Set in onAttach; the cast means that attaching this fragment to any host other than
     * MainActivity throws ClassCastException.
     */
    public MainActivity mainActivity;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_make_money;
    }

    @Override
    public void initViews() {
        // Paired with the EventBus.getDefault().unregister(this) call in onDestroy; moving one without
        // the other changes when onEvent can run.
        EventBus.getDefault().register(this);
        // The header is created in code rather than inflated, then added to space_container below.
        multipleSignView = new SignInView(getActivity());
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recycler_view);
        // Starts empty; rows arrive only through adapter.setNewData in loadTaskInfo.
        adapter = new MakeMoneyAdapter(null);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);
        LinearLayout spaceContainer = (LinearLayout) rootView.findViewById(R.id.space_container);
        spaceContainer.addView(multipleSignView);
        // handleTaskClick runs only when LoginUtils.isLogin returns true; otherwise the tap does
        // nothing here.
        adapter.setClickListener(new MakeMoneyAdapter.OnTaskClickListener() {
            @Override
            public void onTaskClick(TaskInfoBean.DataBean data) {
                if (LoginUtils.isLogin(getContext()))
                    handleTaskClick(data);
            }
        });
        multipleSignView.setOnMultipleSignCoin(MakeMoneyFragment.this::requestMultipleSignCoin);
        // Starts four separate requests; each result callback updates only its own part of the
        // screen.
        refreshAll();
        loadMineInfo();

    }

    // Status 0: start the task; status 1: collect its reward
    public final void handleTaskClick(TaskInfoBean.DataBean task) {
        // Sources 2 to 7 share one pattern: status 0 starts the task and status 1 calls
        // showCollectReward with the task's own needs-video flag and source. Source 8 opens the
        // badges page for either status, and any other source or status does nothing.
        switch (task.getSource()) {
            case 2:
                if (task.getStatus() == 0) {
                    // The callback passed to the ad runs watchVideoReward, which reports the watch
                    // and then continues to collection.
                    RewardAdUtils.newInstance("AD_SLOT_ID_PLACEHOLDER", () -> watchVideoReward(task)).show(getActivity());
                } else if (task.getStatus() == 1) {
                    showCollectReward(task.isCollectionNeedVideo(), task.getSource());
                }
                break;
            case 3:
                if (task.getStatus() == 0) {
                    mainActivity.switchToHomeTab();
                } else if (task.getStatus() == 1) {
                    showCollectReward(task.isCollectionNeedVideo(), task.getSource());
                }
                break;
            case 4:
                if (task.getStatus() == 0) {
                    mainActivity.switchToSmallVideoTab();
                } else if (task.getStatus() == 1) {
                    showCollectReward(task.isCollectionNeedVideo(), task.getSource());
                }
                break;
            case 5:
                if (task.getStatus() == 0) {
                    mainActivity.switchToGuaGuaTab();
                } else if (task.getStatus() == 1) {
                    showCollectReward(task.isCollectionNeedVideo(), task.getSource());
                }
                break;
            case 6:
                if (task.getStatus() == 0) {
                    // This only sends the authorisation request; nothing in this branch collects a
                    // reward.
                    bindWechat();
                } else if (task.getStatus() == 1) {
                    showCollectReward(task.isCollectionNeedVideo(), task.getSource());
                }
                break;
            case 7:
                if (task.getStatus() == 0) {
                    SchemeProxy.openScheme(mainActivity, "http://h5.sample-site.example/#/?flag=true");
                } else if (task.getStatus() == 1) {
                    showCollectReward(task.isCollectionNeedVideo(), task.getSource());
                }
                break;
            case 8:
                // Source 8 has no collection step, so both statuses open the same page. Unlike the
                // other branches it passes getContext() rather than mainActivity.
                if (task.getStatus() == 0 || task.getStatus() == 1) {
                    SchemeProxy.openScheme(getContext(), "http://h5.sample-site.example/#/badges");
                }
        }
    }

    public final void bindWechat() {
        // Writes the just_bound_wechat flag before sending a SendAuth request for the
        // snsapi_userinfo scope.
        SPUtils.getInstance().put("just_bound_wechat", true);
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        // The state is the current time in milliseconds, so requests sent in different
        // milliseconds carry different values.
        req.state = String.valueOf(System.currentTimeMillis());
        WxSDKUtil.getInstance().getApi().sendReq(req);
    }

    public final void showCollectReward(boolean needShowAd, int sourcetype) {
        if (needShowAd) {
            // With needShowAd the collection waits for the ad callback; otherwise it runs at once.
            // In both cases sourcetype goes unchanged to getCollectQuestCoin.
            RewardAdUtils.newInstance("AD_SLOT_ID_PLACEHOLDER", () -> collectQuestCoin(sourcetype)).show(getActivity());
        } else {
            collectQuestCoin(sourcetype);
        }
    }

    @SuppressLint("CheckResult")
    public final void requestMultipleSignCoin() {

        // Asks for the multiple-sign bonus. On success it reloads the three sections and shows the
        // NORMAL result dialog with the returned data. netConnectError does nothing, and a server
        // message appears as a short toast.
        apiService.getMultipleSignCoin("1")
                .compose(RxUtil.rxSchedulerHelper(this))
                .subscribeWith(new Common4Subscriber<GoldDataBean>() {
                    @Override
                    public void getData(GoldDataBean goldDataBean) {
                        refreshAll();
                        ValdeTecResultFragment.Factory.newInstanceForAd(1, "111", goldDataBean.getData(), ValdeTecType.NORMAL).show(getActivity(), "");
                    }

                    @Override
                    public void netConnectError() {

                    }

                    @Override
                    public void showExtraOp(String notes, String attachMsg) {
                        ToastUtils.showShort(attachMsg);
                    }
                });
    }

    @SuppressLint("CheckResult")
    public final void loadBalance() {
        apiService.getBalance("1")
                .compose(RxUtil.rxSchedulerHelper(this))
                .subscribeWith(new Common4Subscriber<BalanceBean>() {
                    @Override
                    public void getData(BalanceBean balanceBean) {
                        // Only a response with non-null data updates the header; a null body or
                        // null data leaves the previous balance showing.
                        if (balanceBean != null && balanceBean.getData() != null)
                            multipleSignView.setUserInfo(balanceBean.getData());
                    }

                    @Override
                    public void netConnectError() {

                    }

                    @Override
                    public void showExtraOp(String notes, String attachMsg) {
                        ToastUtils.showShort(attachMsg);
                    }
                });
    }

    @SuppressLint("CheckResult")
    public final void collectQuestCoin(int sourcetype) {
        // Same success path as requestMultipleSignCoin: refresh, then the NORMAL dialog with the
        // coins returned for this source.
        apiService.getCollectQuestCoin("1", sourcetype)
                .compose(RxUtil.rxSchedulerHelper(this))
                .subscribeWith(new Common4Subscriber<GoldDataBean>() {
                    @Override
                    public void getData(GoldDataBean goldDataBean) {
                        refreshAll();
                        ValdeTecResultFragment.Factory.newInstanceForAd(1, "111", goldDataBean.getData(), ValdeTecType.NORMAL).show(getActivity(), "");
                    }

                    @Override
                    public void netConnectError() {

                    }

                    @Override
                    public void showExtraOp(String notes, String attachMsg) {
                        ToastUtils.showShort(attachMsg);
                    }
                });
    }

    // Coins for today's sign-in, or -1 when nothing is left to collect
    public final int computeSignCoins(SignInfo.DataBean data) {
        if (data != null) {
            List<SignInfo.DataBean.All7SignsBean> all7Signs = data.getAll7Signs();
            // Scans the days for the one marked today. Example: with coins 100 and times 3, an
            // unsigned day returns 100*3=300, and a signed day whose bonus is not yet collected
            // returns 100*(3-1)=200. A signed and collected day breaks out and returns -1, as does
            // a list with no today entry.
            for (int i = 0; i < all7Signs.size(); i++) {
                SignInfo.DataBean.All7SignsBean day = all7Signs.get(i);
                if (day.isToday()) {
                    if (day.isSigned()) {
                        if (day.isMultipleCollected()) {
                            break;
                        } else {
                            return day.getCoins() * (day.getTimes() - 1);
                        }
                    } else {
                        return day.getCoins() * day.getTimes();
                    }
                }
            }
        }
        return -1;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // onAttach runs before the view exists, so mainActivity is already set when initViews
        // wires the task taps.
        mainActivity = ((MainActivity) activity);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Because the subscription is sticky, an InitEvent posted before registration is still
     * delivered, on the main thread, once initViews registers. It repeats the startup refresh and
     * also signs in, but only while the tab is visible.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(InitEvent event) {
        refreshAll();
        loadMineInfo();
        if (!isHidden()) {
            signIn();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Each time the tab becomes visible it reloads the tasks and the balance and tries to sign
        // in. loadSignInfo is not called directly, but signIn's success path runs refreshAll,
        // which includes it.
        if (hidden == false) {
            loadTaskInfo();
            signIn();
            loadBalance();
        }
    }

    @SuppressLint("CheckResult")
    public final void watchVideoReward(TaskInfoBean.DataBean task) {
        // Reports the watched video and stores the time in last_video_quest_time. It then goes on
        // to collect for the same task, which plays a second ad if collecting that task needs a
        // video.
        apiService.getCompleteWatching("1")
                .compose(RxUtil.rxSchedulerHelper(this))
                .subscribeWith(new Common4Subscriber<GoldDataBean>() {
                    @Override
                    public void getData(GoldDataBean goldDataBean) {
                        SPUtils.getInstance().put("last_video_quest_time", System.currentTimeMillis());
                        showCollectReward(task.isCollectionNeedVideo(), task.getSource());
                    }

                    @Override
                    public void netConnectError() {

                    }

                    @Override
                    public void showExtraOp(String notes, String attachMsg) {
                        ToastUtils.showShort(attachMsg);
                    }
                });
    }

    @SuppressLint("CheckResult")
    public final void signIn() {
        // Runs whenever the tab becomes visible and on InitEvent. A response with data refreshes
        // the screen and shows a SIGN_IN dialog tagged "signup", and collecting in that dialog
        // refreshes again. A null body or null data shows nothing.
        apiService.signIn("1")
                .compose(RxUtil.rxSchedulerHelper(this))
                .subscribeWith(new Common4Subscriber<GoldDataBean>() {
                    @Override
                    public void getData(GoldDataBean goldDataBean) {
                        if (goldDataBean != null && goldDataBean.getData() != null) {
                            refreshAll();
                            ValdeTecResultFragment.Factory.createWithCallback(1, "111", goldDataBean.getData(), ValdeTecType.SIGN_IN, new ValdeTecResultFragment.Callback() {
                                @Override
                                public void onCollected() {
                                    refreshAll();
                                }
                            }).show(getActivity(), "signup");
                        }
                    }

                    @Override
                    public void netConnectError() {

                    }

                    @Override
                    public void showExtraOp(String notes, String attachMsg) {
                        ToastUtils.showShort(attachMsg);
                    }
                });
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // Builds the Dagger component and injects apiService before super.onViewCreated, so the
        // field is set before anything that super call runs.
        DaggerFragmentComponent.Builder builder = DaggerFragmentComponent.builder();
        builder.appComponent(AppApplication.getAppComponent());
        builder.fragmentModule(new FragmentModule(this));
        builder.build().inject(this);
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * Callers that have just changed the coin state use this to redraw the balance, the task list
     * and the sign-in header together.
     */
    public final void refreshAll() {
        loadBalance();
        loadTaskInfo();
        loadSignInfo();
    }

    @SuppressLint("CheckResult")
    public final void loadSignInfo() {
        // The header updates only when data is present, but the tab-bar update runs on every
        // successful call. When logged in, the tab text gets computeSignCoins, which is -1 for
        // null data or a fully collected day; when logged out, the tab bar is reset. Both steps
        // skip a missing or finishing activity.
        apiService.getSignInfo("1")
                .compose(RxUtil.rxSchedulerHelper(this))
                .subscribeWith(new Common4Subscriber<SignInfo>() {
                    @Override
                    public void getData(SignInfo signInfo) {
                        if (signInfo != null && signInfo.getData() != null)
                            multipleSignView.setData(signInfo.getData());
                        if (Tutils.isLogin()) {
                            if (mainActivity != null && !mainActivity.isFinishing()) {
                                mainActivity.updateSignText(computeSignCoins(signInfo.getData()));
                            }
                        } else {
                            if (mainActivity != null && !mainActivity.isFinishing()) {
                                mainActivity.resetTabBar();
                            }
                        }
                    }

                    @Override
                    public void netConnectError() {

                    }

                    @Override
                    public void showExtraOp(String notes, String attachMsg) {
                        ToastUtils.showShort(attachMsg);
                    }
                });
    }

    @SuppressLint("CheckResult")
    public final void loadTaskInfo() {
        // Replaces the whole list with the server's rows; a null body or null data keeps the
        // current rows.
        apiService.getTaskInfo("1")
                .compose(RxUtil.rxSchedulerHelper(this))
                .subscribeWith(new Common4Subscriber<TaskInfoBean>() {
                    @Override
                    public void getData(TaskInfoBean taskInfoBean) {
                        if (taskInfoBean != null && taskInfoBean.getData() != null) {
                            adapter.setNewData(taskInfoBean.getData());
                        }
                    }

                    @Override
                    public void netConnectError() {

                    }

                    @Override
                    public void showExtraOp(String notes, String attachMsg) {
                        ToastUtils.showShort(attachMsg);
                    }
                });
    }

    @SuppressLint("CheckResult")
    public final void loadMineInfo() {
        // Fills the header's user section. It is called only from initViews and onEvent, not when
        // the tab is shown again.
        apiService.getMineInfo("1")
                .compose(RxUtil.rxSchedulerHelper(this))
                .subscribeWith(new Common4Subscriber<MyInfoBean>() {
                    @Override
                    public void getData(MyInfoBean myInfoBean) {
                        if (myInfoBean != null && myInfoBean.getData() != null) {
                            multipleSignView.setUserData(myInfoBean.getData());
                        }
                    }

                    @Override
                    public void netConnectError() {

                    }

                    @Override
                    public void showExtraOp(String notes, String attachMsg) {
                        ToastUtils.showShort(attachMsg);
                    }
                });
    }
}
