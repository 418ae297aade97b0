/*
 * Shows a vertical, page-by-page feed of short videos that mixes in ad pages, and reports how long
 * each video was watched. loadVideoList posts a signed form request and, on the UI thread, appends
 * the returned videos together with placeholder rows; loadAd then fills each placeholder in the
 * background through AdLoadListener and AdRenderListener, which find their row by identity.
 * onPageSelected either plays the selected video through startVideo or attaches a rendered ad, and
 * it asks for the next page when the end of the list is near. The player's start and stop
 * callbacks run a per-second watch timer whose count stopWatchTimer sends to mApiService. A
 * first-run guide hides itself on a tap or after a countdown.
 */
package com.dorrivik.guagua.ui.video

import android.annotation.SuppressLint
import android.os.Bundle
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationSet
import android.view.animation.AnimationUtils
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.viewpager2.widget.ViewPager2
import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTAdSdk
import com.bytedance.sdk.openadsdk.TTNativeExpressAd
import com.dorrivik.guagua.AppApplication
import com.dorrivik.guagua.R
import com.dorrivik.guagua.api.ApiService
import com.dorrivik.guagua.base.BaseEntity
import com.dorrivik.guagua.base.MVCFragment
import com.dorrivik.guagua.bean.VideoBean
import cn.jzvd.Jzvd
import com.dorrivik.guagua.custom.jzvd.tiktok.JzvdStdTikTok
import com.dorrivik.guagua.custom.jzvd.tiktok.TikTokJzvd
import com.dorrivik.guagua.database.AppDatabase
import com.dorrivik.guagua.ui.video.adapter.SmallVideoDetailAdapter
import com.dorrivik.guagua.utils.GsonUtil
import com.dorrivik.guagua.utils.OkhttpUtils
import com.dorrivik.guagua.utils.RequestUtil
import com.dorrivik.guagua.utils.SharedPreferenceUtil
import com.dorrivik.guagua.utils.VideoUtils
import com.dorrivik.guagua.utils.net.Common4Subscriber
import com.dorrivik.guagua.utils.net.RxUtil
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import app.injection.module.FragmentModule
import com.blankj.utilcode.util.ScreenUtils
import app.mvp.core.base.injector.component.DaggerFragmentComponent
import app.common.core.listener.VideoStateListener
import video.entity.VideoId
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import io.reactivex.android.schedulers.AndroidSchedulers
import okhttp3.Call
import okhttp3.Callback
import okhttp3.FormBody
import okhttp3.Request
import okhttp3.Response
import java.io.IOException
import java.util.concurrent.TimeUnit
import kotlin.math.min

/**
 * The fields below are shared between the network callback, the page-change callback and the
 * player listener, and the UI-thread ones are only touched through runOnUiThread or on the main
 * scheduler.
 */
class SmallVideoFragment : MVCFragment() {
    lateinit var mApiService: ApiService
    /**
     * Pages appended so far; zero selects the first-page branch, which places ads at fixed rows
     * instead of by videoCount.
     */
    var loadedPages = 0

    /**
     * Running count of videos used only to decide where later pages get an ad placeholder.
     */
    private var videoCount = 0

    // Set while a page request is out, so that page selections meanwhile ask for no further page.
    @Volatile
    private var loading = false
    /**
     * URL of the video whose onStart fired last; onCompletion compares against it.
     */
    var currentVideoUrl = ""

    /**
     * Index of the selected page; the praise button reads its item from here.
     */
    var currentPosition = 0

    private var countDownDispose: Disposable? = null

    /**
     * Built-in load-more is off because paging is driven from onPageSelected instead.
     */
    private val adapter = SmallVideoDetailAdapter().apply {
        setEnableLoadMore(false)
        setHeaderAndEmpty(false)
    }

    private fun loadVideoList() {
        if (loading) {
            return
        }
        loading = true
        // The three fields are signed first and the sign is added afterwards, so the signature
        // never covers itself.
        val timestamp = System.currentTimeMillis().toString()
        val excludedId = VideoUtils.getShowedVideoID()
        Log.e("excludedIdList", excludedId.toString())
        val nonce = RequestUtil.getRequestId()
        val requestBody = HashMap<String, String>()
        requestBody["timestamp"] = timestamp
        requestBody["excludedIdList"] = excludedId
        requestBody["requestId"] = nonce
        val sign = RequestUtil.sign(requestBody)
        requestBody["sign"] = sign
        // Fields come from a HashMap, so their order in the form is not fixed.
        val form = FormBody.Builder().also { builder ->
            requestBody.entries.forEach {
                builder.add(it.key, it.value)
            }
        }
        val request = Request.Builder()
            .post(form.build())
            .url("https://api.shortvideo.example/v1/video/smallVideoList")
            .build()
        // enqueue runs the callbacks off the main thread, which is why the list is updated through
        // runOnUiThread.
        OkhttpUtils.getClient().newCall(request).enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                loading = false
            }

            override fun onResponse(call: Call, response: Response) {
                // Cleared before parsing, so a body that fails to parse or carries a nonzero code
                // still lets the next page selection retry.
                loading = false
                val json = response.body?.string()
                // GsonUtil returns null for a null or empty body and for one that is not JSON (an
                // error page), which the check below covers.
                val entity = GsonUtil.parse(json, VideoBean::class.java)
                if (entity != null) {
                    if (entity.code == 0) {
                        // With no activity attached the page is dropped and loadedPages stays
                        // unchanged, so the same page is asked for again later.
                        activity?.runOnUiThread {
                            entity.data?.let { result ->
                                val dataList = arrayListOf<VideoBean.DataBean>()
                                // First page: placeholders go at rows 2 and 8 of the combined
                                // list. With 10 videos, rows 0 and 1 are videos, row 2 an ad, rows
                                // 3 to 7 videos 2 to 6, row 8 an ad and rows 9 to 11 videos 7 to
                                // 9.
                                if (loadedPages == 0) {
                                    dataList.addAll(result)
                                    if (result.size >= 2) {
                                        val adData = VideoBean.DataBean(true)
                                        dataList.add(2, adData)
                                        loadAd(adData)
                                    }
                                    // Row 8 is counted after the first insert, and with at least 8
                                    // videos the list then has at least 9 rows, so add(8) stays in
                                    // range.
                                    if (result.size >= 8) {
                                        val adData = VideoBean.DataBean(true)
                                        dataList.add(8, adData)
                                        loadAd(adData)
                                    }
                                    // The count continues from the first page: videoCount starts at 6.
                                    videoCount += 6
                                    // The title and author of the first video are shown as soon as
                                    // the first page arrives (an empty page has none).
                                    val data = entity.data?.firstOrNull()
                                    if (data != null) showVideoInfo(data)
                                } else {
                                    // Later pages count every appended video in videoCount, and a
                                    // placeholder follows each video that brings it to a multiple
                                    // of 5. Starting from 6, the 4th video of the next page
                                    // makes 10, so an ad follows it.
                                    result.forEach {
                                        videoCount += 1
                                        dataList.add(it)
                                        if (videoCount % 5 == 0) {
                                            val tmpAdBean = VideoBean.DataBean(true)
                                            // The ad listener writes its adBean into this
                                            // placeholder once the ad renders.
                                            loadAd(tmpAdBean)
                                            dataList.add(tmpAdBean)
                                        }
                                    }
                                }
                                // Appends to the end, so rows already shown keep their indices.
                                adapter.addData(dataList)
                                loadedPages++
                            }
                        }
                    }
                }
            }
        })
    }

    private fun setupViews() {
        requireView().findViewById<ImageView>(R.id.iv_more).setOnClickListener { }

        // Toggles the like count and flag only on the local item and its label; nothing is sent to
        // the server here.
        requireView().findViewById<ImageView>(R.id.iv_praise).setOnClickListener {
            val item = adapter.data[currentPosition] as VideoBean.DataBean
            if (item.isLikeAdded) {
                item.loveCount--
                item.isLikeAdded = false
            } else {
                item.loveCount++
                item.isLikeAdded = true
            }
            requireView().findViewById<TextView>(R.id.tv_praise)
                .text = item.loveCount.toString()
        }

        //新手指引
        val isFirstShow = SharedPreferenceUtil.getBoolean("is_first_show_smallvideo", true)
        if (isFirstShow) {
            // The cast requires the animation resource to be a set, or it throws
            // ClassCastException.
            val animation =
                AnimationUtils.loadAnimation(context, R.anim.anim_move_up) as AnimationSet
            requireView().findViewById<ImageView>(R.id.up_iv)
                .startAnimation(animation)
            requireView().findViewById<FrameLayout>(R.id.next_tips_ll).visibility =
                View.VISIBLE
            // A tap hides the guide but leaves the countdown running, so it later hides it again
            // and saves the same flag.
            requireView().findViewById<FrameLayout>(R.id.next_tips_ll).setOnClickListener {
                requireView().findViewById<FrameLayout>(R.id.next_tips_ll).visibility =
                    View.INVISIBLE
                requireView().findViewById<ImageView>(R.id.up_iv).clearAnimation()
                SharedPreferenceUtil.saveBoolean("is_first_show_smallvideo", false)
            }
            // The interval emits 0, 1, 2… once per second. 3 - tick first goes negative at tick = 4,
            // about five seconds in, when the guide hides itself and is marked as shown.
            countDownDispose =
                Observable.interval(1L, TimeUnit.SECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe { tick ->
                        if ((3 - tick).toInt() < 0) {//探索按钮超出隐藏时间关掉自己
                            // Disposed first so that no later tick repeats the hiding.
                            countDownDispose?.dispose()
                            requireView().findViewById<FrameLayout>(R.id.next_tips_ll).visibility =
                                View.INVISIBLE
                            requireView().findViewById<ImageView>(R.id.up_iv).clearAnimation()
                            SharedPreferenceUtil.saveBoolean("is_first_show_smallvideo", false)
                        }
                    }

        }

    }

    /**
     * Uses the nullable view, because it is also called from the network result, which can arrive
     * after the view is gone.
     */
    private fun showVideoInfo(data: VideoBean.DataBean?) {
        view?.findViewById<TextView>(R.id.tv_detail_title)?.text = data?.title
        view?.findViewById<TextView>(R.id.tv_user_name)
            ?.text = "@${data?.videoAuthor}"
    }

    override fun getLayoutId() = R.layout.fragment_smallvideo

    override fun initViews() {
        requireView().findViewById<SmartRefreshLayout>(R.id.refresh_layout).setEnableRefresh(false)
        // Keeps neighbouring pages bound, since startVideo and the ad branch find the selected
        // page by its position tag and get nothing from an unbound page.
        requireView().findViewById<ViewPager2>(R.id.view_pager).offscreenPageLimit = 3
        requireView().findViewById<ViewPager2>(R.id.view_pager).orientation =
            ViewPager2.ORIENTATION_VERTICAL
        requireView().findViewById<ViewPager2>(R.id.view_pager).apply {
            registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {

                override fun onPageSelected(position: Int) {
                    super.onPageSelected(position)
                    currentPosition = position
                    // Every row, ad or video, is a DataBean; isAd tells them apart.
                    val data = this@SmallVideoFragment.adapter.data[position] as VideoBean.DataBean
                    Log.e(TAG, "$position selected, $data")

                    if (data.isAd) {
                        // An ad page pauses any playing video and hides the video's overlay.
                        TikTokJzvd.goOnPlayOnPause()
                        requireView().findViewById<ImageView>(R.id.iv_user_head).visibility =
                            View.GONE
                        requireView().findViewById<TextView>(R.id.tv_user_name).visibility =
                            View.GONE
                        requireView().findViewById<TextView>(R.id.tv_detail_title).visibility =
                            View.GONE
                        requireView().findViewById<TextView>(R.id.tv_praise).visibility =
                            View.GONE
                        requireView().findViewById<ImageView>(R.id.iv_praise).visibility =
                            View.GONE

                        // The ad has not rendered yet, so the page stays as it is. This return
                        // also skips the load-more check below.
                        if (data.adBean == null) {
                            return
                        }
                        val itemView = requireView().findViewById<ViewPager2>(R.id.view_pager)
                            .findViewWithTag<View>(position.toString()) as ViewGroup
                        val adView = data.adBean as TTNativeExpressAd
                        // A view can have only one parent, so the ad view is taken out of whatever
                        // page held it before, or addView would throw IllegalStateException.
                        if (adView.expressAdView.parent != null) {
                            (adView.expressAdView.parent as ViewGroup).removeAllViews()
                        }
                        itemView.removeAllViews()
                        itemView.addView(adView.expressAdView)
                        // Landing on an ad is reported to the listener as a completion.
                        videoStateListener?.onCompletion()
                    } else {
                        // The head icon stays hidden on video pages too; the other overlay views
                        // come back.
                        requireView().findViewById<ImageView>(R.id.iv_user_head).visibility =
                            View.GONE
                        requireView().findViewById<TextView>(R.id.tv_user_name).visibility =
                            View.VISIBLE
                        requireView().findViewById<TextView>(R.id.tv_detail_title).visibility =
                            View.VISIBLE
                        requireView().findViewById<TextView>(R.id.tv_praise).visibility =
                            View.VISIBLE
                        requireView().findViewById<ImageView>(R.id.iv_praise).visibility =
                            View.VISIBLE
                        Log.e("excludedId--", data.videoId.toString())
                        startVideo(data, position)
                    }
                    //上拉加载
                    if (position + 5 > this@SmallVideoFragment.adapter.data.size) {
                        Log.e(TAG, "get data at $position, size: ${this@SmallVideoFragment.adapter.data.size}")
                        loadVideoList()
                    }
                }
            })
            // The callback is registered before the adapter is set, and the first page is then
            // requested; loadVideoList's guard ignores selections while it is out.
            adapter = this@SmallVideoFragment.adapter
            loadVideoList()
        }

        //引导按钮(上整点击)
        setupViews()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases every player, including preloaded ones on neighbouring pages.
        Jzvd.releaseAllVideos()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The guide's countdown reads the view, so it ends with it.
        countDownDispose?.dispose()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden) {
            // A first page that failed or came back empty leaves no page to select, so showing the
            // screen again asks for it.
            if (adapter.data.isEmpty()) {
                loadVideoList()
            }
            // Playback resumes only when shown again, paired with the pause below.
            TikTokJzvd.goOnPlayOnResume()
        } else {
            TikTokJzvd.goOnPlayOnPause()
        }
    }

    override fun onPause() {
        super.onPause()
        TikTokJzvd.goOnPlayOnPause()
    }

    override fun onResume() {
        super.onResume()
        // A hidden fragment still gets onResume, so playback resumes only if it is visible.
        if (!isHidden) {
            TikTokJzvd.goOnPlayOnResume()
        }
    }

    private fun startVideo(item: VideoBean.DataBean, position: Int) {

        showVideoInfo(item)

        // If the page's view is not found, nothing plays and the video's ID is not recorded.
        val view: View? =
            requireView().findViewById<ViewPager2>(R.id.view_pager)
                .findViewWithTag<View>(position.toString())
        view?.let {
            val jzvdStd: JzvdStdTikTok = view.findViewById<JzvdStdTikTok>(R.id.v_item_small_video)
            Log.e("startVideo--", jzvdStd.hashCode().toString())
            jzvdStd.startVideoAfterPreloading()
            // The listener closes over this item, so its URL check and timer calls refer to the
            // video started here.
            jzvdStd.setOnVideoListener(object : VideoStateListener {
                override fun onCompletion() {
                    // A repeat completion of the same URL, after playing was reset, returns without
                    // notifying the listener.
                    if (currentVideoUrl == item.videoUrl) {
                        // Same URL and not playing: the completion was already reported for this
                        // play.
                        if (!playing) {
                            return
                        }
                        playing = false
                        videoStateListener?.onCompletion()
                    } else {
                        playing = false
                        videoStateListener?.onCompletion()
                    }
                }

                override fun onPause() {
                    videoStateListener?.onPause()
                    stopWatchTimer()
                }

                override fun onStop() {
                    videoStateListener?.onStop()
                    stopWatchTimer()
                }

                // onStart marks the play as live, so the next completion for this URL is reported
                // once.
                override fun onStart() {
                    playing = true
                    currentVideoUrl = item.videoUrl.toString()
                    videoStateListener?.onStart()
                    startWatchTimer()
                }

                override fun onRelease() {
                    videoStateListener?.onRelease()
                    stopWatchTimer()
                }
            })
            // Each video started here has its ID stored in the database.
            val videoId = VideoId()
            videoId.videoId = item.videoId
            AppDatabase.insertVideoId(videoId)
        }
    }

    private var timerDisposable: Disposable? = null
    /**
     * Set by onStart and cleared by onCompletion; it guards against reporting one play's
     * completion twice.
     */
    var playing = false

    /**
     * 观看时长（s）
     */
    var watchDuration = 0

    /**
     * 视频状态监听器
     */
    var videoStateListener: VideoStateListener? = null

    private fun startWatchTimer() {
        // Intervals emit 0 after the first second, so watchDuration is one less than the elapsed
        // seconds: after 3 seconds it holds 2.
        timerDisposable = Observable.interval(1L, TimeUnit.SECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                watchDuration = it.toInt()
            }
    }

    @SuppressLint("CheckResult")
    private fun stopWatchTimer() {
        timerDisposable?.dispose()
        // Zero means nothing to report. The value is reset as the seconds are sent (and again on
        // success, on network error and on an error code), so the same seconds are not sent twice.
        if (watchDuration <= 0) {
            return
        }
        val seconds = watchDuration.toString()
        watchDuration = 0
        // The count was copied to seconds and zeroed before the call, so a stop that comes while
        // the request is out finds zero and sends nothing.
        mApiService.updateWatching(seconds, "2").compose(
            RxUtil.rxSchedulerHelper(this)
        ).subscribeWith(object : Common4Subscriber<BaseEntity?>() {
            override fun getData(baseReturn: BaseEntity?) {
                watchDuration = 0
            }

            override fun netConnectError() {
                watchDuration = 0
            }

            override fun showExtraOp(code: String, message: String) {
                watchDuration = 0
            }
        })
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Injection runs before super.onViewCreated, so mApiService is assigned before the base
        // class's view-creation handling runs.
        DaggerFragmentComponent.builder().appComponent(AppApplication.getAppComponent())
            .fragmentModule(FragmentModule(this)).build().inject(this)

        super.onViewCreated(view, savedInstanceState)
    }

    companion object {
        private val TAG = SmallVideoFragment::class.java.simpleName
    }

    private fun loadAd(adData: VideoBean.DataBean) {
        // Asks for one express draw-feed ad sized to the full screen.
        val adSlot: AdSlot = AdSlot.Builder()
            .setCodeId("945425570")
            .setSupportDeepLink(true)
            .setAdCount(1)
            .setExpressViewAcceptedSize(
                ScreenUtils.getScreenWidth()
                    .toFloat(), ScreenUtils.getScreenHeight().toFloat()
            ) //期望模板广告view的size,单位dp
            .setImageAcceptedSize(640, 320) //这个参数设置即可，不影响模板广告的size
            .build()
        val mTTAdNative =
            TTAdSdk.getAdManager().createAdNative(context)
        // The listener carries the placeholder, so the result lands in that row whatever rows were
        // added or removed meanwhile.
        mTTAdNative.loadExpressDrawFeedAd(adSlot, AdLoadListener(adData))
    }

    /**
     * Callbacks for one placeholder; the failure paths remove its row and a successful render
     * stores the ad in it.
     */
    inner class AdLoadListener(val adData: VideoBean.DataBean) : TTAdNative.NativeExpressAdListener {
        // The placeholder's row now: a failed ad above it may have removed its row since.
        val position get() = adapter.data.indexOfFirst { it === adData }

        override fun onError(code: Int, message: String?) {
            Log.e(TAG, "load add error, message: $message, code: $code")
            // A failed load removes the placeholder so the feed has no empty ad page.
            adapter.remove(position)
        }

        override fun onNativeExpressAdLoad(list: MutableList<TTNativeExpressAd>?) {
            // An empty result keeps the placeholder, whose adBean stays null, so selecting it only
            // hides the overlay.
            if (list.isNullOrEmpty()) {
                return
            }
            // Only one ad was requested, so only the first is used.
            val ad = list[0]
            // The listener is set before render so that the render result reaches it.
            ad.setExpressInteractionListener(AdRenderListener(ad))
            ad.render()
        }

        inner class AdRenderListener(val ad: TTNativeExpressAd) :
            TTNativeExpressAd.ExpressAdInteractionListener {
            override fun onAdClicked(view: View?, type: Int) {

            }

            override fun onAdShow(view: View?, type: Int) {

            }

            override fun onRenderFail(view: View?, message: String?, code: Int) {
                Log.e(TAG, "render failed, message: $message, code: $code")
                // A failed render removes the placeholder just as a failed load does.
                adapter.remove(position)
            }

            override fun onRenderSuccess(view: View?, width: Float, height: Float) {
                Log.e(TAG, "onRenderSuccess")
                // The placeholder found by identity receives the ad, and its row is rebound; an ad
                // page selected before this point shows the ad only when selected again.
                val index = min(position, adapter.data.size)
                (adapter.data[index] as VideoBean.DataBean).adBean = ad
                adapter.notifyItemChanged(position)
            }
        }
    }
}
