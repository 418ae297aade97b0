/*
 * Shows a coin reward as a centered dialog that back press and outside taps cannot cancel.
 * onCreateView fills the views from data and type, spins an icon, and counts down three seconds
 * before revealing the close control. For a multipliable reward, the button gives RewardAdUtils a
 * block that requests the multiplied coins, and RewardSubscriber opens a new NORMAL dialog with
 * the result. The dismiss action runs when this dialog closes, unless the multiply button has
 * moved it to that follow-up dialog.
 */
package com.dorrivik.guagua.ui.glod

import android.annotation.SuppressLint
import android.content.DialogInterface
import android.graphics.Color
import android.os.Bundle
import android.os.CountDownTimer
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.util.DisplayMetrics
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.animation.AnimationUtils
import android.view.animation.LinearInterpolator
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import androidx.fragment.app.FragmentActivity

import com.dorrivik.guagua.AppApplication
import com.dorrivik.guagua.R
import com.dorrivik.guagua.api.ApiService
import com.dorrivik.guagua.bean.GoldDataBean
import com.dorrivik.guagua.utils.RewardAdUtils
import com.dorrivik.guagua.utils.net.Common4Subscriber
import com.dorrivik.guagua.utils.net.RxUtil

import java.math.RoundingMode
import java.text.DecimalFormat

import javax.inject.Inject

/**
 * Reward result dialog. Its fields are set only through Factory, and the views read them in
 * onCreateView, so build it with create or newInstanceForAd. Data and type are kept in the saved
 * state for the copy the fragment manager recreates; callback and dismissAction are not.
 */
class ValdeTecResultFragment : BaseDialogFragment() {

    private var data: GoldDataBean.DataBean? = null
    /**
     * Neither this nor adPosition is saved in onSaveInstanceState, so a recreated copy keeps their
     * initial values; both are only handed to the follow-up dialog.
     */
    private var adCodeId: String = ""
    private var adPosition: Int? = null
    /**
     * SIGN_IN selects the sign-in image, the day-count text and the sign-in multiply request; any
     * other value, null included, takes the plain coin path.
     */
    private var type: ValdeTecType? = null
    private var callback: Callback? = null

    /**
     * Runs from onDismiss. The multiply button moves it into RewardSubscriber and clears it, so it
     * then runs only when the follow-up dialog closes, and never if no result data arrives.
     */
    private var dismissAction: Runnable? = null
    private var spinImage: ImageView? = null
    private var cancelTimer: CountDownTimer? = null
    @Inject
    lateinit var apiService: ApiService

    interface Callback {
        fun onCollected()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (savedInstanceState != null) {
            data = savedInstanceState.getSerializable("data") as GoldDataBean.DataBean?
            type = savedInstanceState.getSerializable("type") as ValdeTecType?
        }
        // Fills apiService, which the multiply button's request block uses.
        AppApplication.getAppComponent().inject(this)
        setStyle(STYLE_NO_TITLE, R.style.ValdeTecTransparentStyle)
        // Within this class, only the close control and the multiply button dismiss the dialog.
        isCancelable = false
    }

    @SuppressLint("SetTextI18n")
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.fragment_coin_collection_result, container, true)

        spinImage = view.findViewById(R.id.image_spin)
        setupCancelCountdown(view)
        bindSymbolImage(view)
        bindRewardText(view)
        bindTotalCoins(view)
        setupMultiplyButton(view)
        startIconAnimation()

        return view
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // However the dialog went, its countdown no longer touches the views.
        cancelTimer?.cancel()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putSerializable("data", data)
        outState.putSerializable("type", type)
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // Runs when the dialog closes; the multiply button hands it on to the follow-up dialog.
        dismissAction?.run()
    }

    override fun onStart() {
        if (dialog != null) {
            val metrics = DisplayMetrics()
            requireActivity().windowManager.defaultDisplay.getMetrics(metrics)

            // The attributes are set before super.onStart, which shows the dialog. On a
            // 1080-pixel-wide screen the width becomes (1080 * 0.8).toInt() = 864.
            val windowParams = dialog!!.window!!.attributes
            windowParams.width = (metrics.widthPixels * 0.8).toInt()
            windowParams.height = WindowManager.LayoutParams.WRAP_CONTENT
            windowParams.gravity = Gravity.CENTER
            // verticalMargin is a fraction of the container height, so this shifts the centered
            // dialog by a tenth of it.
            windowParams.verticalMargin = -0.1f

            dialog!!.window!!.attributes = windowParams
        }
        super.onStart()
    }

    /**
     * Posted so getHitRect runs after layout has placed the view. The cast throws if the parent is
     * not a View, and the new delegate replaces any the parent had.
     */
    private fun expandTouchArea(view: View) {
        val parent = view.parent as View
        parent.post(TouchAreaExpander(view, parent))
    }

    private fun setupCancelCountdown(view: View) {
        val cancelView = view.findViewById<View>(R.id.cancel_action)
        val counterView = view.findViewById<TextView>(R.id.cancel_action_counter)
        // Ticks every second for three seconds. onTick gets the time left, so about 2,998 ms shows
        // 3, 1,995 shows 2 and 990 shows 1.
        val timer = object : CountDownTimer(3000, 1000) {
            override fun onTick(ms: Long) {
                counterView.text = (ms / 1000 + 1).toString()
            }

            // Swaps the counter for the close control and widens its touch area once it is
            // visible.
            override fun onFinish() {
                counterView.visibility = View.GONE
                cancelView.visibility = View.VISIBLE
                expandTouchArea(cancelView)
            }
        }

        timer.start()
        cancelTimer = timer
        // Cancelling the timer keeps onFinish from touching the views; dismissing runs onDismiss
        // and with it dismissAction.
        cancelView.setOnClickListener {
            timer.cancel()
            dismissAllowingStateLoss()
        }
    }

    private fun startIconAnimation() {
        val anim = AnimationUtils.loadAnimation(activity, R.anim.anim_icon_spin)
        anim.interpolator = LinearInterpolator()
        spinImage?.startAnimation(anim)
    }

    private fun bindSymbolImage(view: View) {
        val image = view.findViewById<ImageView>(R.id.coin_collection_symbol)
        image.setImageResource(if (type == ValdeTecType.SIGN_IN) R.drawable.ic_sign_in_reward else R.drawable.ic_reward_symbol)
    }

    @SuppressLint("SetTextI18n")
    private fun bindRewardText(view: View) {
        if (type == ValdeTecType.SIGN_IN) {
            val infoContainer = view.findViewById<View>(R.id.sign_in_info)
            val detailText = view.findViewById<TextView>(R.id.sign_in_detail)

            infoContainer.visibility = View.VISIBLE
            val text = "已签到${data?.continuousSignNumber}天 获得${data?.coins}金币"
            val spannable = SpannableString(text)

            // The day count starts at index 3 and the coins 4 characters after it, up to length-2,
            // leaving "金币" uncolored. In "已签到12天 获得100金币", 3 until 5 is "12" and 9 until 12 is "100".
            val days = data?.continuousSignNumber.toString().length
            spannable.setSpan(ForegroundColorSpan(Color.parseColor("#FEB546")), 3, 3 + days, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
            spannable.setSpan(ForegroundColorSpan(Color.parseColor("#FEB546")), 7 + days, text.length - 2, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)

            detailText.text = spannable
        } else {
            val rewardText = view.findViewById<TextView>(R.id.coin_received)
            rewardText.visibility = View.VISIBLE
            rewardText.text = "恭喜获得${data?.coins}金币"
        }
    }

    /**
     * Replaces any earlier action; Factory.create calls it with its dismissAction argument.
     */
    fun setOnDismissAction(action: Runnable?) {
        dismissAction = action
    }

    private fun setupMultiplyButton(view: View) {
        // Throws if data was never set, so the fragment must come from Factory (or its saved state).
        if (data?.isMultipliable!!) {
            val btnMultiply = view.findViewById<Button>(R.id.multiply_btn)
            btnMultiply.visibility = View.VISIBLE
            btnMultiply.setOnClickListener {
                // The subscriber takes the current dismissAction before the field is cleared, so
                // the dismissal below runs nothing and the action moves to the dialog that getData
                // opens.
                val subscriber = RewardSubscriber(requireActivity(), dismissAction)
                dismissAction = null

                // Sign-in rewards use getMultipleSignCoin, others collectMultipleCoin with this
                // reward's coinId; both feed the same subscriber.
                RewardAdUtils.newInstance("") {
                    if (type == ValdeTecType.SIGN_IN) {
                        apiService.getMultipleSignCoin("1")
                            .compose(RxUtil.rxSchedulerHelper())
                            .subscribe(subscriber)
                    } else {
                        apiService.collectMultipleCoin(data!!.coinId)
                            .compose(RxUtil.rxSchedulerHelper())
                            .subscribe(subscriber)
                    }
                }.show(requireActivity())

                // This dialog closes at once; RewardSubscriber shows the next one through the
                // activity it captured.
                dismissAllowingStateLoss()
            }
        }
    }

    @SuppressLint("SetTextI18n")
    private fun bindTotalCoins(view: View) {
        val totalCoins = view.findViewById<TextView>(R.id.total_coins)
        val valuation = view.findViewById<TextView>(R.id.coin_valuation)

        // Groups thousands with commas, so 1234567 becomes 1,234,567.
        val formatter = DecimalFormat("#,###")
        totalCoins.text = formatter.format(data?.totalCoins)
        // RoundingMode.DOWN truncates to two decimals, so 3.456 shows as ≈3.45元; toPlainString
        // keeps the figure free of exponent notation.
        valuation.text = "≈${data?.valuation?.setScale(2, RoundingMode.DOWN)?.toPlainString()}元"
    }

    /**
     * Being inner, it reads this fragment's adPosition, adCodeId and callback when the result
     * arrives; handedOn is the dismiss action moved off this dialog.
     */
    inner class RewardSubscriber(
        private val activity: FragmentActivity,
        private val handedOn: Runnable?
    ) : Common4Subscriber<GoldDataBean>() {
        /**
         * Only a response with non-null data opens the follow-up dialog, always as NORMAL, and
         * only then is callback told; otherwise handedOn never runs.
         */
        override fun getData(response: GoldDataBean?) {
            if (response != null) {
                val resultData = response.data
                if (resultData != null) {
                    Factory.create(
                        this@ValdeTecResultFragment.adPosition,
                        this@ValdeTecResultFragment.adCodeId,
                        resultData,
                        ValdeTecType.NORMAL,
                        callback,
                        handedOn
                    ).show(activity, "")

                    callback?.onCollected()
                }
            }

        }

        override fun netConnectError() {

        }

        override fun showExtraOp(op: String?, emptyTip: String?) {
        }

    }

    /**
     * commitAllowingStateLoss still commits after the activity has saved its state; a null
     * activity shows nothing.
     */
    fun show(activity: FragmentActivity?, from: String) {
        if (activity != null) {
            activity.supportFragmentManager?.beginTransaction()?.add(this, "ValdeTecResultFragment")?.commitAllowingStateLoss()
        }
    }

    /**
     * All three builders set data, type, adPosition and adCodeId; they differ in whether callback
     * and dismissAction are set.
     */
    companion object Factory {
        fun create(
            adPosition: Int? = null,
            adCodeID: String,
            data: GoldDataBean.DataBean,
            type: ValdeTecType,
            callback: Callback? = null,
            dismissAction: Runnable? = null
        ): ValdeTecResultFragment {
            val fragment = ValdeTecResultFragment()
            fragment.data = data
            fragment.type = type
            fragment.adPosition = adPosition
            fragment.adCodeId = adCodeID
            fragment.callback = callback
            fragment.setOnDismissAction(dismissAction)
            return fragment
        }

        fun createWithCallback(
            adPosition: Int?,
            adCodeID: String,
            data: GoldDataBean.DataBean,
            type: ValdeTecType,
            callback: Callback?
        ): ValdeTecResultFragment {
            return create(adPosition, adCodeID, data, type, callback)
        }

        /**
         * Leaves callback and dismissAction null, so collecting a multiplied reward notifies no
         * one and the follow-up dialog gets no dismiss action.
         */
        fun newInstanceForAd(adPosition: Int, adCodeID: String, data: GoldDataBean.DataBean, type: ValdeTecType): ValdeTecResultFragment {
            val fragment = ValdeTecResultFragment()
            fragment.data = data
            fragment.type = type
            fragment.adPosition = adPosition
            fragment.adCodeId = adCodeID
            return fragment
        }
    }
}
