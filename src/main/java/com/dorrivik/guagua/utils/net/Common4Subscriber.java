/*
 * Reports every response code other than "0" and "-3" to showExtraOp(code, msg), then still runs
 * the CommonSubscriber onNext logic. The one-argument showExtraOp is empty here, so the parent's
 * fallback does nothing. A "-3" code therefore triggers no extra operation at all. Errors go to
 * netConnectError, as in the parent.
 */
package com.dorrivik.guagua.utils.net;

import android.text.TextUtils;

import com.dorrivik.guagua.base.BaseEntity;

public abstract class Common4Subscriber<T extends BaseEntity> extends CommonSubscriber<T> {

    @Override
    public void onError(Throwable t) {
        try {
            // 网络链接错误 - 后台错误 - 无网络
            netConnectError();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onComplete() {
    }

    @Override
    public void onNext(T t) {
        try {
            if (!"0".equals(t.code) && !TextUtils.equals("-3", t.code))
                showExtraOp(t.code, t.msg);
            super.onNext(t);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void showExtraOp(String msg) {
    }

    public abstract void showExtraOp(String code, String msg);
}
