// Stand-in for the ByteDance ad SDK (not served): dislike dialogs are inert, the callback is never called.
package com.bytedance.sdk.openadsdk;

public interface TTAdDislike {

    interface DislikeInteractionCallback {
        void onSelected(int position, String value);

        void onCancel();
    }
}
