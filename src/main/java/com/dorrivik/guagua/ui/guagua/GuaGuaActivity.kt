/*
 * Runs a two-panel scratch card screen. On start it fetches card data for the intent's "type"
 * extra and fills the reward texts and six icons. Each ScratchImageView's reveal listener sets its
 * own flag, and when both flags are set the token from the first response is spent on a reward
 * request. The reward response opens a result fragment whose dismissal finishes the activity. Both
 * back paths check the same two flags: when either panel is still covered, they open a dialog
 * whose confirm button force-reveals the panels instead of leaving.
 */
package com.dorrivik.guagua.ui.guagua

import android.annotation.SuppressLint
import android.graphics.ColorMatrix
import android.graphics.ColorMatrixColorFilter
import android.text.TextUtils
import android.util.Log
import android.view.KeyEvent
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.dorrivik.guagua.AppApplication
import com.dorrivik.guagua.R
import com.dorrivik.guagua.api.ApiService
import com.dorrivik.guagua.base.MVCActivity
import com.dorrivik.guagua.bean.CardInstance
import com.dorrivik.guagua.bean.GoldDataBean
import com.dorrivik.guagua.bean.GuaDataBean
import com.dorrivik.guagua.custom.ScratchImageView
import com.dorrivik.guagua.ui.glod.ValdeTecResultFragment
import com.dorrivik.guagua.ui.glod.ValdeTecType
import com.dorrivik.guagua.utils.net.Common4Subscriber
import com.dorrivik.guagua.utils.net.RxUtil

import com.blankj.utilcode.util.ToastUtils
import com.kongzue.dialog.v3.CustomDialog
import app.mvp.core.base.injector.component.DaggerActivityComponent
import app.injection.module.ActivityModule

import java.text.DecimalFormat
import javax.inject.Inject

class GuaGuaActivity : MVCActivity() {

    /**
     * Filled by the Dagger component built in initInject; both network calls need it, so it must
     * be injected before initView calls loadGuaData.
     */
    @Inject
    lateinit var apiService: ApiService
    /**
     * Set by the bonus panel's reveal listener and never reset; together with gameRevealed it
     * gates loadGoldData and leaving the screen.
     */
    var bonusRevealed = false
    var gameRevealed = false
    /**
     * Empty until the getGuaData response arrives, and loadGoldData refuses to run while it is
     * empty.
     */
    var token : String = ""
    /**
     * Lazy lookups resolve on first use, which happens in initView after the layout is in place.
     */
    private val vw_scratch_bonus by lazy { findViewById<ScratchImageView>(R.id.vw_scratch_bonus) }
    private val vw_scratch_game_iv by lazy { findViewById<ScratchImageView>(R.id.vw_scratch_game_iv) }
    private val action_bar_left_image_view by lazy { findViewById<View>(R.id.action_bar_left_image_view) }

    override fun getLayoutId() = R.layout.fr_new_scratch

    override fun initInject() {
        super.initInject()
        val builder = DaggerActivityComponent.builder()
        builder.appComponent(AppApplication.getAppComponent())
        builder.activityModule(ActivityModule(this))
        builder.build().inject(this)
    }

    override fun initView() {
        // The "type" extra is passed straight to getGuaData to pick which card is fetched.
        val type : String = intent.getStringExtra("type")
        loadGuaData(type)

        // Each listener checks both flags, so the reward request is started by whichever panel is
        // revealed last.
        vw_scratch_bonus.setRevealListener(object : ScratchImageView.RevealListener {
            override fun onRevealed(tv: ScratchImageView) {
                bonusRevealed = true
                if (bonusRevealed && gameRevealed){
                    loadGoldData()
                }
            }
        })

        vw_scratch_game_iv.setRevealListener(object : ScratchImageView.RevealListener {
            override fun onRevealed(tv: ScratchImageView) {
                gameRevealed = true
                if (bonusRevealed && gameRevealed){
                    loadGoldData()
                }
            }
        })

        // The toolbar back arrow follows the same rule as onBackPressed.
        action_bar_left_image_view.setOnClickListener {
            if (bonusRevealed && gameRevealed) {
                finish()
            } else {
                // Confirming only dismisses the dialog and force-reveals both panels; it does not
                // finish the activity, so the user stays for the reward result.
                CustomDialog.show(
                    this,
                    R.layout.layout_common_dialog
                ) { dialog, view ->
                    if (view != null) {
                        val exchangeBtn: TextView? = view.findViewById(R.id.dialog_confirm)
                        exchangeBtn?.setOnClickListener {
                            dialog.doDismiss()

                            // 直接获取视图并强制揭开
                            vw_scratch_bonus.forceReveal()
                            vw_scratch_game_iv.forceReveal()

                        }
                    }
                }
            }
        }
    }

    @SuppressLint("CheckResult")
    fun loadGuaData(type : String) {
        apiService.getGuaData(type).compose(RxUtil.rxSchedulerHelper(this))
            .subscribeWith(object :
                Common4Subscriber<GuaDataBean?>() {
                override fun getData(guaData: GuaDataBean?) {
                    // A missing token stays empty, so revealing both cards requests nothing.
                    token = guaData?.data?.token ?: ""
                    val cardData = CardInstance().apply {
                        // Unlike the other fields, iconCount is required: a null value throws here
                        // before any view is filled.
                        iconCount = guaData?.data?.iconCount!!  // 需要匹配图标的数量
                        rewardText = guaData?.data?.upperText
                        secondRewardText = guaData?.data?.lowerCoin
                    }
                    showCardData(cardData)
                }

                // Server-side errors surface only as a toast; netConnectError is left empty, so a
                // lost connection shows nothing and the card stays blank.
                override fun showExtraOp(code: String, msg: String) {
                    ToastUtils.showShort(msg)
                }

                override fun netConnectError() {
                }
            })
    }

    /**
     * The activity finishes when the result fragment is dismissed, which makes the reward dialog
     * the normal exit once both panels are revealed.
     */
    fun handleGoldData(data: GoldDataBean.DataBean) {
        val nextFragment = ValdeTecResultFragment.newInstanceForAd(
            1,
            "111",
            data,
            ValdeTecType.NORMAL
        )

        nextFragment.setOnDismissAction {
            finish()
        }
        nextFragment.show(this, "充电")
    }

    @SuppressLint("CheckResult")
    fun loadGoldData() {
        // Covers a failed or tokenless getGuaData response, so revealing both panels then makes no
        // request.
        if (TextUtils.isEmpty(token)) return

        apiService.getGoldData(token).compose(RxUtil.rxSchedulerHelper(this))
            .subscribeWith(object :
                Common4Subscriber<GoldDataBean?>() {
                override fun getData(goldDataBean: GoldDataBean?) {
                    // A response without data does nothing, so the screen stays open and must be
                    // left by the back paths.
                    goldDataBean?.data?.let { handleGoldData(it) }
                }

                override fun showExtraOp(code: String, msg: String) {
                    ToastUtils.showShort(msg)
                }

                override fun netConnectError() {
                }
            })
    }

    /**
     * 根据卡片数据填充奖励文字、人民币、金币数量以及六个图标
     */
    fun showCardData(cardInstance: CardInstance) {
        // 1. 设置文字奖励
        findViewById<TextView>(R.id.fr_new_scratch_amount).text = cardInstance.rewardText
        // secondRewardUnit, rmb and gold are not set in loadGuaData, so these views show whatever
        // CardInstance holds by default.
        findViewById<TextView>(R.id.vw_scratch_bonus_amount).text = cardInstance.secondRewardText
        findViewById<TextView>(R.id.vw_scratch_bonus_unit).text = cardInstance.secondRewardUnit

        // 设置人民币数量
        val df = DecimalFormat().apply {
            maximumFractionDigits = 2  // 控制最大小数位数
        }
        // rmb is in cents: 1250 becomes 12.5 and 123456 becomes "1,234.56", since the default
        // DecimalFormat groups digits and drops trailing zeros.
        val moneyText = df.format(cardInstance.rmb.toDouble() / 100);
        findViewById<TextView>(R.id.tv_money_number).text = moneyText + "元"

        // 设置金币数量
        findViewById<TextView>(R.id.tv_coin_number).text = cardInstance.gold

        // 2. 准备灰色鬼图片集合（12张，随机打乱）
        val grayChihuaImages = arrayOf(
            R.drawable.chihua_hui_1,
            R.drawable.chihua_hui_2,
            R.drawable.chihua_hui_3,
            R.drawable.chihua_hui_4,
            R.drawable.chihua_hui_5,
            R.drawable.chihua_hui_6,
            R.drawable.chihua_hui_1,
            R.drawable.chihua_hui_2,
            R.drawable.chihua_hui_3,
            R.drawable.chihua_hui_4,
            R.drawable.chihua_hui_5,
            R.drawable.chihua_hui_6,
        )

        // Each gray image appears twice, so the four non-matching slots drawn from the shuffled
        // list can repeat an image.
        val grayChihuaList = mutableListOf<Int>().apply {
            addAll(grayChihuaImages)
            shuffle() // 打乱灰色鬼图片顺序
        }

        // 3. 准备最终显示的图片集合（共6张）
        val coloredChihuaList = mutableListOf<Int>()
        // With iconCount 2, two colored icons and four gray ones fill the six slots; a value above
        // 6 makes the loops add more than six entries, and only the first six after shuffling are
        // shown.
        val matchCount = cardInstance.iconCount  // 可匹配的数量
        val differentCount = 6 - cardInstance.iconCount  // 不同的数量

        // 添加匹配的彩色鬼（相同图片）
        for (i in 0 until matchCount) {
            coloredChihuaList.add(R.drawable.chihua_cai_4)
        }

        // 添加不匹配的图片（随机灰色鬼图片）
        for (i in 0 until differentCount) {
            coloredChihuaList.add(grayChihuaList[i]) // 从打乱后的灰色图片中依次取
        }

        // 打乱彩色鬼顺序
        coloredChihuaList.shuffle()

        // 4. 设置图片ID
        val imageViewIds = intArrayOf(
            R.id.vw_scratch_bonus_game_1,
            R.id.vw_scratch_bonus_game_2,
            R.id.vw_scratch_bonus_game_3,
            R.id.vw_scratch_game_1,
            R.id.vw_scratch_game_2,
            R.id.vw_scratch_game_3
        )

        // Saturation 0 gives a grayscale filter, built once and shared by every non-matching slot.
        val colorMatrix = ColorMatrix().apply {
            setSaturation(0f) // 0=灰色，1=彩色
        }
        val grayFilter = ColorMatrixColorFilter(colorMatrix)


        for (i in 0 until 6) {
            val imageView = findViewById<ImageView>(imageViewIds[i])
            val intValue = coloredChihuaList[i]
            imageView.setImageResource(intValue)
            Log.e("intValue", intValue.toString())
            //非匹配图标置灰
            if (intValue != R.drawable.chihua_cai_4) {
                imageView.colorFilter = grayFilter
            }
        }
    }

    /**
     * Back only leaves once both panels are revealed; otherwise it offers the same force-reveal
     * dialog as the toolbar arrow.
     */
    override fun onBackPressed() {
        if (bonusRevealed && gameRevealed) {
            super.onBackPressed()
        } else {
            CustomDialog.show(this, R.layout.layout_common_dialog) { dialog, view ->
                if (view != null) {
                    val exchangeBtn: TextView? = view.findViewById(R.id.dialog_confirm)
                    exchangeBtn?.setOnClickListener {
                        dialog.doDismiss()
                        // 直接获取视图并强制揭开
                        vw_scratch_bonus.forceReveal()
                        vw_scratch_game_iv.forceReveal()
                    }
                }
            }
        }

    }

    override fun onDestroy() {
        // Safe calls allow for a missing view, and the bitmaps are released before super.onDestroy
        // tears down the activity.
        findViewById<ScratchImageView>(R.id.vw_scratch_bonus)?.recycleBitmap()
        findViewById<ScratchImageView>(R.id.vw_scratch_game_iv)?.recycleBitmap()
        super.onDestroy()

    }

    /**
     * Only delegates to the default key handling; back is handled in onBackPressed.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        return super.onKeyDown(keyCode, event)
    }

}
