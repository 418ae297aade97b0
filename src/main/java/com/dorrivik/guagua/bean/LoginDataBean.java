/*
 * Holds the token, status code and account flags that a login call returns, nested in data as Gson
 * maps them.
 */
package com.dorrivik.guagua.bean;

import com.dorrivik.guagua.base.BaseEntity;

import java.io.Serializable;

/**
 * Response for init and loginWithWechat.
 */
public class LoginDataBean extends BaseEntity {

    /**
     * Null when the response has no data object.
     */
    public DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean implements Serializable {

        public String token;
        /**
         * 0 logged in, 1 not logged in, 2 abnormal account, 3 banned account.
         */
        public int status;
        public boolean tourist;
        /**
         * A long here, while LoginBean.DataBean keeps userId as a String.
         */
        public long userId;
        public String deviceId;
        /**
         * False when the field is absent from the response.
         */
        public boolean giftedCoinCollected;

        public String getToken() {
            return token;
        }

        public int getStatus() {
            return status;
        }

        public boolean isTourist() {
            return tourist;
        }

        public long getUserId() {
            return userId;
        }

        public String getDeviceId() {
            return deviceId;
        }

        public boolean isGiftedCoinCollected() {
            return giftedCoinCollected;
        }
    }
}
