/*
 * Fragment that shows a list of cards with the user's coin total and cash value. initViews
 * registers for events, shows a one-time guide overlay, wires the withdraw button and binds the
 * adapter. loadCardList then fetches data through the injected ApiService and fills the list, the
 * reward-ad flag and both balance texts. The list reloads on resume, whenever the fragment is
 * shown again, and on a sticky InitEvent.
 */
package com.dorrivik.guagua.ui.guagua;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dorrivik.guagua.AppApplication;
import com.dorrivik.guagua.R;
import com.dorrivik.guagua.api.ApiService;
import app.mvp.core.base.injector.component.DaggerFragmentComponent;
import app.mvp.core.base.injector.component.FragmentComponent;
import app.injection.module.FragmentModule;
import com.dorrivik.guagua.base.MVCFragment;
import com.dorrivik.guagua.bean.CardListBean;
import com.dorrivik.guagua.bean.InitEvent;
import com.dorrivik.guagua.ui.guagua.adapter.GuaListAdapter;
import com.dorrivik.guagua.utils.LoginUtils;
import com.dorrivik.guagua.utils.browser.SchemeProxy;
import com.dorrivik.guagua.utils.net.Common4Subscriber;
import com.dorrivik.guagua.utils.net.RxUtil;

import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ToastUtils;

import kotlin.jvm.internal.Intrinsics;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 刮刮卡Fragment
 */
public final class GuaGuaFragment extends MVCFragment {

    public HashMap viewCache;
    public ApiService apiService;
    /**
     * Starts with no data; each loadCardList response replaces the contents.
     */
    public GuaListAdapter adapter = new GuaListAdapter(null);


    @Override
    public int getLayoutId() {
        return R.layout.fragment_guagua;
    }

    @Override
    public void initViews() {
        EventBus.getDefault().register(this);
        // The flag defaults to true, so the guide appears until the user taps it. Tapping stores
        // false, and after that the guide is never shown again.
        if (SPUtils.getInstance().getBoolean("is_show_guide", true)) {
            getCachedView(R.id.guide_ll).setVisibility(View.VISIBLE);
            getCachedView(R.id.guide_ll).setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View it) {
                    SPUtils.getInstance().put("is_show_guide", false);
                    getCachedView(R.id.guide_ll).setVisibility(View.GONE);
                }
            });
        }


        getCachedView(R.id.tv_withdraw).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                // When LoginUtils reports no login, the click does nothing here.
                if (LoginUtils.isLogin(context)) {
                    SchemeProxy.openScheme(getActivity(), "http://withdraw.example/#/?flag=true");
                }
            }
        });


        RecyclerView listView = (RecyclerView) getCachedView(R.id.list);
        listView.setAdapter(adapter);

        loadCardList();
    }

    public void clearViewCache() {
        if (viewCache != null) {
            viewCache.clear();
        }
    }

    /**
     * Looks up each id with findViewById once and reuses the result. It returns null while there
     * is no root view, and an id that is not found is cached as null and searched again on the
     * next call.
     */
    public View getCachedView(int viewId) {
        if (viewCache == null) {
            viewCache = new HashMap();
        }

        View cachedView = (View) viewCache.get(viewId);
        if (cachedView == null) {
            View rootView = getView();
            if (rootView == null) {
                return null;
            }

            cachedView = rootView.findViewById(viewId);
            viewCache.put(viewId, cachedView);
        }

        return cachedView;
    }


    @SuppressLint("CheckResult")
    public final void loadCardList() {
        ApiService service = this.apiService;
        // If injection has not run yet, this throws UninitializedPropertyAccessException; the
        // following throw is never reached.
        if (service == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mApiService");
            throw null;
        }

        service.getCardList("1").compose(RxUtil.rxSchedulerHelper(this)).subscribeWith(new Common4Subscriber<CardListBean>() {
            @Override
            public void getData(CardListBean body) {

                // A null body or missing data clears the list.
                adapter.setNewData(body != null && body.getData() != null
                        ? body.getData().getCards() : null);
                Boolean showAd = body != null && body.getData() != null
                        ? body.getData().isShowAd() : null;
                // Throws NullPointerException when body or data is missing, which skips the
                // balance updates below; the list has already been set by then.
                Intrinsics.checkNotNull(showAd);
                adapter.setRewardAdEnabled(showAd);
                TextView tvCoin = (TextView) getCachedView(R.id.tv_user_coin);
                // Past the check above, body and data are non-null, so these null branches no
                // longer apply.
                tvCoin.setText(String.valueOf(body != null && body.getData() != null
                        ? body.getData().getTotalCoins() : null));
                // Building from the string form keeps the printed decimal digits; for example, 0.1
                // stays 0.1 rather than the double's binary expansion.
                BigDecimal valuation = new BigDecimal(String.valueOf(body != null && body.getData() != null
                        ? body.getData().getValuation() : null));
                TextView tvCash = (TextView) getCachedView(R.id.tv_user_cash);
                // Truncates to two places: 12.349 shows "12.34" and 5 shows "5.00".
                tvCash.setText(valuation.setScale(2, RoundingMode.DOWN).toString());
            }

            @Override
            public void netConnectError() {
            }

            @Override
            public void showExtraOp(String code, String message) {
                Intrinsics.checkNotNullParameter(code, "code");
                Intrinsics.checkNotNullParameter(message, "message");
                // Other server result codes show the server's message as a short toast.
                ToastUtils.showShort(message);
            }
        });
    }

    public final GuaListAdapter getAdapter() {
        return this.adapter;
    }


    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Reloads when a show/hide transaction makes this fragment visible again.
        if (!hidden) {
            loadCardList();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        loadCardList();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in initViews so the bus stops delivering events to a
        // destroyed fragment.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Sticky delivery hands over the last posted InitEvent as soon as the fragment registers, so a
     * load happens even if the event was posted earlier.
     */
    @Subscribe(
            threadMode = ThreadMode.MAIN,
            sticky = true
    )
    public final void onEvent(InitEvent event) {
        loadCardList();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The cached views belong to the destroyed hierarchy; clearing them stops getCachedView
        // from returning stale views after the view is recreated.
        clearViewCache();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        DaggerFragmentComponent.Builder builder;
        FragmentComponent mComponent;

        // Builds the component from the application component and a module bound to this fragment.
        // It injects before super.onViewCreated, so apiService is set before the base class
        // handles view creation.
        builder = DaggerFragmentComponent.builder();
        builder.appComponent(AppApplication.getAppComponent());
        builder.fragmentModule(new FragmentModule(this));
        mComponent = builder.build();
        mComponent.inject(this);
        super.onViewCreated(view, savedInstanceState);
    }
}
