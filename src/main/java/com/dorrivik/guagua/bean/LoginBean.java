package com.dorrivik.guagua.bean;

import java.io.Serializable;

/**
 * The logged-in user kept by LoginManager.
 */
public class LoginBean {

    /**
     * Stored as an object under "login_bean", hence Serializable.
     */
    public static class DataBean implements Serializable {

        public String userId;

        public String getUserId() {
            return userId;
        }
    }
}
