/*
 * Reply from getGuaData: a token, a lower coin value and an upper text, all kept as strings, plus
 * an icon count.
 */
package com.dorrivik.guagua.bean;

import com.dorrivik.guagua.base.BaseEntity;

import java.io.Serializable;

public class GuaDataBean extends BaseEntity {

    public DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean implements Serializable{

        public String token;
        /**
         * A String, not a number, so it must be parsed before doing any arithmetic with it.
         */
        public String lowerCoin;
        public String upperText;
        public int iconCount;

        public String getToken() {
            return token;
        }

        public String getLowerCoin() {
            return lowerCoin;
        }

        public String getUpperText() {
            return upperText;
        }

        public int getIconCount() {
            return iconCount;
        }

        public void setToken(String token) {
            this.token = token;
        }

        public void setLowerCoin(String lowerCoin) {
            this.lowerCoin = lowerCoin;
        }

        public void setUpperText(String upperText) {
            this.upperText = upperText;
        }

        public void setIconCount(int iconCount) {
            this.iconCount = iconCount;
        }
    }
}
