/*
 * Event that pairs an int type code with a user's name, icon, unionId and openid. TYPE.GET_USER,
 * 100, is the only type code defined.
 */
package com.dorrivik.guagua.bean;

public class WxUserEvent {

    /**
     * Defaults to 0, which matches no TYPE constant, until setType is called.
     */
    public int mType;

    public WxUser mWxUser;

    public static class TYPE {
        public static final int GET_USER = 100;
    }

    public int getType() {
        return mType;
    }

    public void setType(int type) {
        this.mType = type;
    }

    public WxUser getWxUser() {
        return mWxUser;
    }

    public void setWxUser(WxUser wxUser) {
        this.mWxUser = wxUser;
    }

    public static class WxUser{
        public String name;
        public String icon;
        public String unionId;
        /**
         * Spelled openid here, while loginWithWechat sends the form field openId.
         */
        public String openid;

        /**
         * The only constructor takes all four values, so every WxUser starts with each field
         * given; the setters can still change them afterwards.
         */
        public WxUser(String name, String icon, String unionId, String openid) {
            this.name = name;
            this.icon = icon;
            this.unionId = unionId;
            this.openid = openid;
        }

        public String getName() {
            return name;
        }

        public String getIcon() {
            return icon;
        }

        public String getUnionId() {
            return unionId;
        }

        public String getOpenid() {
            return openid;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public void setUnionId(String unionId) {
            this.unionId = unionId;
        }

        public void setOpenid(String openid) {
            this.openid = openid;
        }
    }
}
