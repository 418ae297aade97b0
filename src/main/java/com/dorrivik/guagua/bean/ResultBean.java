package com.dorrivik.guagua.bean;

import kotlin.jvm.internal.DefaultConstructorMarker;

/**
 * Not a BaseEntity; it holds a single string.
 */
public final class ResultBean {

    public String data;

    public ResultBean() {
        // A mask of 1 sets bit 0, so this path always stores null data.
        this((String) null, 1, (DefaultConstructorMarker) (null));
    }

    public ResultBean(String data) {
        this.data = data;
    }

    // 默认参数构造：mask 第 0 位置位时 data 取 null
    public ResultBean(String data, int mask, DefaultConstructorMarker marker) {
        this((mask & 1) != 0 ? null : data);
    }

    public final String getData() {
        return this.data;
    }

    public final void setData(String data) {
        this.data = data;
    }
}
