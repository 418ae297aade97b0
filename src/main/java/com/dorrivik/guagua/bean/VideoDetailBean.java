package com.dorrivik.guagua.bean;

/**
 * Response of the video detail request. Like VideoBean, code is a number here, so it is not a
 * BaseEntity.
 */
public class VideoDetailBean {

    public int code;
    public String msg;
    public VideoBean.DataBean data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public VideoBean.DataBean getData() {
        return data;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setData(VideoBean.DataBean data) {
        this.data = data;
    }
}
