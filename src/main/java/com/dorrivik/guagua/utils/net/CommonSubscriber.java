/*
 * Base RxJava ResourceSubscriber for responses that carry a code and a msg. onNext calls getData
 * when code is "0" and showExtraOp(msg) otherwise, and onError calls netConnectError. Exceptions
 * thrown by these hooks are caught and printed, so they never reach the stream.
 */
package com.dorrivik.guagua.utils.net;

import com.dorrivik.guagua.base.BaseEntity;

import io.reactivex.subscribers.ResourceSubscriber;

public abstract class CommonSubscriber<T extends BaseEntity> extends ResourceSubscriber<T> {

    /**
     * 获取到数据
     */
    public abstract void getData(T t);

    /**
     * 网络链接断开
     */
    public abstract void netConnectError();

    /**
     * 返回码不为0时需要进行的其他操作
     */
    public abstract void showExtraOp(String msg);

    @Override
    public void onError(Throwable t) {
        try {
            // 网络链接错误 - 后台错误 - 无网络
            netConnectError();
        } catch (Exception e) {
            t.printStackTrace();
            e.printStackTrace();
        }
    }

    @Override
    public void onComplete() {
    }

    @Override
    public void onNext(T t) {
        try {
            // "0".equals is null-safe, so a null code goes to showExtraOp.
            if ("0".equals(t.code)) {
                getData(t);
            } else {
                showExtraOp(t.msg);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
