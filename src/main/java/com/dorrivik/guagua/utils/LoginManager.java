/*
 * Keeps the logged-in user's data in a static field, filling it on demand from stored preferences
 * under the key "login_bean".
 */
package com.dorrivik.guagua.utils;

import com.dorrivik.guagua.bean.LoginBean;

public class LoginManager {

    public static LoginBean.DataBean sLoginBean;

    public static synchronized LoginBean.DataBean getLoginBean() {
        if (sLoginBean == null) {
            sLoginBean = (LoginBean.DataBean) SharedPreferenceUtil.getObject("login_bean");
        }
        return sLoginBean;
    }

    /**
     * Reads only the cached field and never loads from storage, so it returns "" until
     * getLoginBean or setLoginBean has supplied data.
     */
    public static synchronized String getUserId() {
        String userId = "";
        if (sLoginBean != null) {
            userId = sLoginBean.getUserId();
        }

        return userId;
    }

    public static void setLoginBean(LoginBean.DataBean loginBean) {
        sLoginBean = loginBean;
    }
}
