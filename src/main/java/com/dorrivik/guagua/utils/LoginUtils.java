/*
 * Shows the login bottom sheet and returns false when Tutils.needLogin() is true, otherwise
 * returns true.
 */
package com.dorrivik.guagua.utils;

import android.content.Context;

import com.dorrivik.guagua.custom.LoginBottomSheetDialog;

/***
 * <p> 描述 :登陆工具类
 *
 */
public class LoginUtils {

    public static boolean isLogin(Context context) {
        if (Tutils.needLogin()) {
            LoginBottomSheetDialog loginDialog = new LoginBottomSheetDialog(context);
            loginDialog.show();
            return false;
        }
        return true;
    }
}
