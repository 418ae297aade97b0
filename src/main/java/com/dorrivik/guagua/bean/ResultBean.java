/*
 * Mutable wrapper around one string; the no-argument constructor delegates with null, so data
 * starts null.
 */
package com.dorrivik.guagua.bean;

public final class ResultBean {

    public String data;

    public ResultBean() {
        this(null);
    }

    public ResultBean(String data) {
        this.data = data;
    }

    public final String getData() {
        return this.data;
    }

    public final void setData(String data) {
        this.data = data;
    }
}
