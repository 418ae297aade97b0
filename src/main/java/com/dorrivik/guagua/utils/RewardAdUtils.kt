/*
 * Wraps one reward-video request to the ad SDK. newInstance stores the code id and the runnable.
 * show builds a vertical AdSlot and loads it through TTAdManagerHolder. The loaded ad first gets a
 * RewardListener and is kept, then onRewardVideoCached shows it on the same activity. Only
 * onRewardVerify with a true flag runs the runnable.
 */
package com.dorrivik.guagua.utils

import android.app.Activity
import android.util.Log
import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.TTAdConstant
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTRewardVideoAd
import com.dorrivik.guagua.utils.ad.TTAdManagerHolder

/**
 * Loads one reward video for the code id and shows it once it is cached. The runnable runs only
 * when the reward is verified; errors, skips and closes without a reward only log or do nothing.
 */
class RewardAdUtils private constructor(
    private val codeId: String,
    private val runnable: Runnable
) {

    fun show(activity: Activity) {
        val adSlot = AdSlot.Builder()
            .setCodeId(codeId)
            .setSupportDeepLink(true)
            .setOrientation(TTAdConstant.VERTICAL) //竖屏
            .build()
        TTAdManagerHolder.get().createAdNative(activity)
            .loadRewardVideoAd(adSlot, object : TTAdNative.RewardVideoAdListener {
                // Kept between the load and cache callbacks; the ?. call below shows nothing while
                // it is still null.
                private var rewardVideoAd: TTRewardVideoAd? = null

                override fun onError(code: Int, message: String?) {
                    Log.e(TAG, "reward ad error, message: $message, code: $code")
                }

                override fun onRewardVideoAdLoad(ad: TTRewardVideoAd) {
                    // The listener is attached before the ad is stored, so it is in place before
                    // the ad is shown.
                    ad.setRewardAdInteractionListener(RewardListener())
                    rewardVideoAd = ad
                }

                // 缓存完成后再播放
                override fun onRewardVideoCached() {
                    rewardVideoAd?.showRewardVideoAd(activity)
                }
            })
    }

    inner class RewardListener : TTRewardVideoAd.RewardAdInteractionListener {
        override fun onAdShow() {
        }

        override fun onAdVideoBarClick() {
        }

        override fun onAdClose() {
        }

        override fun onVideoComplete() {
        }

        override fun onVideoError() {
        }

        /**
         * rewardAmount and rewardName are ignored; a false flag runs nothing.
         */
        override fun onRewardVerify(rewardVerify: Boolean, rewardAmount: Int, rewardName: String?) {
            if (rewardVerify) {
                runnable.run()
            }
        }

        override fun onSkippedVideo() {
        }
    }

    companion object {
        private val TAG = RewardAdUtils::class.java.simpleName

        @JvmStatic
        fun newInstance(codeId: String, runnable: Runnable): RewardAdUtils {
            return RewardAdUtils(codeId, runnable)
        }
    }
}
