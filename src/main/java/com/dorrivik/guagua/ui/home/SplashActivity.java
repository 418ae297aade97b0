/*
 * Decides where a launch goes. initView shows PrivacyDialog until its listener has once saved
 * KEY_PRIVACY_SHOWN; then initAccount sends the device id to the server. Only a successful answer
 * stores the login data, posts a sticky InitEvent and leaves. It goes to SchemeProxy when the
 * launch intent carries a data URI, or to MainActivity otherwise. On a network or server error the
 * splash stays open with a toast, and nothing here retries.
 */
package com.dorrivik.guagua.ui.home;

import android.content.Intent;

import com.blankj.utilcode.util.ToastUtils;
import com.dorrivik.guagua.AppApplication;
import com.dorrivik.guagua.MainActivity;
import com.dorrivik.guagua.R;
import com.dorrivik.guagua.api.ApiService;
import com.dorrivik.guagua.base.MVCActivity;
import com.dorrivik.guagua.bean.InitEvent;
import com.dorrivik.guagua.bean.LoginDataBean;
import com.dorrivik.guagua.utils.SharedPreferenceUtil;
import com.dorrivik.guagua.utils.Tutils;
import com.dorrivik.guagua.utils.browser.SchemeProxy;
import com.dorrivik.guagua.utils.net.Common4Subscriber;
import com.dorrivik.guagua.utils.net.RxUtil;

import org.greenrobot.eventbus.EventBus;

import app.injection.module.ActivityModule;
import app.mvp.core.base.injector.component.DaggerActivityComponent;
import app.ui.widget.PrivacyDialog;

/**
 * Launcher and app-link entry: the privacy dialog on first run, then the account, then
 * MainActivity or the page an app link names.
 */
public class SplashActivity extends MVCActivity {
    /**
     * While this preference is false, every launch shows the dialog before any request.
     */
    public static final String KEY_PRIVACY_SHOWN = "privacy_shown";

    /**
     * initAccount calls this, so it must be non-null by the time initView reaches initAccount.
     */
    public ApiService apiService;
    public SharedPreferenceUtil prefs;

    @Override
    public int getLayoutId() {
        return R.layout.activity_splash;
    }

    @Override
    public void initInject() {
        // Builds the activity component on top of the app-wide one and injects into this activity.
        DaggerActivityComponent.builder()
                .appComponent(AppApplication.getAppComponent())
                .activityModule(new ActivityModule(this))
                .build()
                .inject(this);
    }

    @Override
    public void initView() {
        if (SharedPreferenceUtil.getBoolean(KEY_PRIVACY_SHOWN, false)) {
            initAccount();
            return;
        }
        PrivacyDialog dialog = new PrivacyDialog(this);
        dialog.setListener(() -> {
            // Saved before the request, so a later launch skips the dialog even if this launch's
            // init fails.
            SharedPreferenceUtil.saveBoolean(KEY_PRIVACY_SHOWN, true);
            initAccount();
        });
        dialog.show();
    }

    public void initAccount() {
        apiService.init(Tutils.getDeviceId(this), "")
                .compose(RxUtil.rxSchedulerHelper(this))
                .subscribeWith(new Common4Subscriber<LoginDataBean>() {
                    @Override
                    public void getData(LoginDataBean loginDataBean) {
                        Tutils.updateLoginData(loginDataBean.getData());
                        // Sticky, so a subscriber that registers after this activity has finished
                        // still receives the event.
                        EventBus.getDefault().postSticky(new InitEvent());
                        // An app link goes to the page it names; a plain start goes to MainActivity.
                        if (getIntent().getData() != null) {
                            SchemeProxy.dispatcher(SplashActivity.this, getIntent());
                        } else {
                            // The incoming extras are copied on to MainActivity.
                            startActivity(new Intent(SplashActivity.this, MainActivity.class).putExtras(getIntent()));
                        }
                        // Finishing only after success keeps Back from returning to the splash; on
                        // failure the splash stays.
                        finish();
                    }

                    @Override
                    public void netConnectError() {
                        // The toast says the network connection failed and to try again later.
                        ToastUtils.showShort("网络连接失败，请稍后重试");
                    }

                    @Override
                    public void showExtraOp(String code, String msg) {
                        // Shows the message from the server as it stands.
                        ToastUtils.showShort(msg);
                    }
                });
    }
}
