/*
 * Bottom sheet whose button sends a WeChat authorization request through WxSDKUtil's API and
 * closes; the answer is not handled in this dialog.
 */
package com.dorrivik.guagua.custom;

import android.content.Context;

import com.dorrivik.guagua.R;
import com.dorrivik.guagua.utils.pay.WxSDKUtil;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

/**
 * 登录弹窗：微信登录按钮发出微信授权请求后关闭。
 */
public class LoginBottomSheetDialog extends BottomSheetDialog {

    public LoginBottomSheetDialog(Context context) {
        super(context);
        setContentView(R.layout.dialog_login_bottom_sheet);
        findViewById(R.id.btn_wechat_login).setOnClickListener(v -> {
            wechatLogin();
            dismiss();
        });
    }

    public void wechatLogin() {
        SendAuth.Req req = new SendAuth.Req();
        // snsapi_userinfo asks WeChat for permission to read the user's profile, not only the
        // openid.
        req.scope = "snsapi_userinfo";
        // The current time in milliseconds, as text, so the value differs on each call.
        req.state = String.valueOf(System.currentTimeMillis());
        WxSDKUtil.getInstance().getApi().sendReq(req);
    }
}
