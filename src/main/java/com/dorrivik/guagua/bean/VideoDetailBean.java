package com.dorrivik.guagua.bean;

/**
 * Response of the video detail request. Like VideoBean, code is a number here, so it is not a
 * BaseEntity.
 */
public class VideoDetailBean {

    public int code;
    public VideoBean.DataBean data;

    public int getCode() {
        return code;
    }

    public VideoBean.DataBean getData() {
        return data;
    }
}
