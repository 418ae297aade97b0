package com.dorrivik.guagua.bean;

import com.dorrivik.guagua.base.BaseEntity;

import java.io.Serializable;

/**
 * The logged-in user kept by LoginManager.
 */
public class LoginBean extends BaseEntity {

    public DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Stored as an object under "login_bean", hence Serializable.
     */
    public static class DataBean implements Serializable {

        public String userId;

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }
    }
}
