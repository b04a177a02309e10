/*
 * Renders a seckill card: a title, an optional background image, a countdown to the sale's end,
 * and product content shown either as a frozen three-column grid or as a vertical pager without
 * user swiping. setContent is the entry point. It chooses the background, shifts the server time
 * forward by the time elapsed since the data was fetched, sizes the countdown, starts or cancels
 * the timer, and rebuilds the content for the current cardType. Set cardType and type before
 * calling setContent, because both are read during binding. changePosition then advances the pager
 * built by the most recent bind.
 */
package com.heytap.store.homemodule.widget

import android.content.Context
import android.os.SystemClock
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.heytap.store.base.core.util.DisplayUtil
import com.heytap.store.base.widget.recycler.CrashCatchGridLayoutManager
import com.heytap.store.base.widget.view.LoadImageView
import com.heytap.store.business.component.utils.isPad
import com.heytap.store.homemodule.adapter.OneHalfCardContentPagerAdapter
import com.heytap.store.homemodule.adapter.SecKillCardAdapter
import com.heytap.store.homemodule.data.CardSpecialDetail
import com.heytap.store.homemodule.data.HomeItemDetail
import com.heytap.store.homemodule.utils.CountTimerUtil
import com.heytap.store.homemodule.utils.startChangeAnimation
import com.heytap.store.platform.tools.ContextGetterUtils
import com.heytap.store.platform.tools.LogUtils
import com.heytap.store.platform.tools.SizeUtils
import com.oneplus.member.R

class SecKillCardView : ConstraintLayout {
    private val titlePrefixTv: TextView by lazy { findViewById(R.id.seckill_card_title_prefix) }
    val countDownMarginStart = DisplayUtil.dip2px(4f)
    /**
     * The lazy initializer applies the start margin and 10dp pixel text size once, on first
     * access, so later binds do not repeat them.
     */
    private val countDownTv: TextView by lazy {
        val countDownTv = findViewById<TextView>(R.id.seckill_card_count_down)
        (countDownTv.layoutParams as ConstraintLayout.LayoutParams).marginStart = countDownMarginStart
        countDownTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, DisplayUtil.dip2px(10f).toFloat())
        countDownTv
    }
    private val productContent: FrameLayout by lazy { findViewById(R.id.sekill_product_content) }
    private val cardBg: LoadImageView by lazy { findViewById(R.id.seckill_card_bg) }
    /**
     * Kept so the next bind, or a time outside the sale window, can cancel the running countdown.
     */
    var countDownTimer: CountTimerUtil? = null
    var cardType = CONTENT_TYPE_RECYCLERVIEW
    /**
     * Divisor applied to the usable screen width when sizing the countdown in setContent.
     */
    var type = 2
    private var contentViewpager: ViewPager2? = null

    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) : super(context, attrs, defStyle)

    /**
     * 设置内容横向item的
     */
    private fun setRecyclerViewContent(detail: HomeItemDetail?){
        // Old children are removed first so repeated binds do not stack content, and empty data
        // leaves the area blank.
        if (productContent.childCount > 0) {
            productContent.removeAllViews()
        }
        val data: List<CardSpecialDetail>? = detail?.cardSpecialInfo?.cardSpecialDetails
        if (data.isNullOrEmpty()) {
            return
        }
        val recyclerView = RecyclerView(productContent.context)
        recyclerView.layoutParams = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        val layoutManager = CrashCatchGridLayoutManager(productContent.context, 3)
        recyclerView.layoutManager = layoutManager
        val adapter = SecKillCardAdapter()
        // Only the first CardSpecialDetail's businessDetails feed the grid; any later entries are
        // ignored here.
        adapter.setData(detail?.cardSpecialInfo?.cardSpecialDetails?.get(0)?.businessDetails)
        recyclerView.adapter = adapter
        // Freezes layout and scrolling, so the grid acts as a static display.
        recyclerView.suppressLayout(true)
        productContent.addView(recyclerView)
    }

    /**
     * viewpager形式支持
     */
    private fun setViewPagerContent(detail: HomeItemDetail?){
        if (productContent.childCount > 0) {
            productContent.removeAllViews()
        }
        val data: List<CardSpecialDetail>? = detail?.cardSpecialInfo?.cardSpecialDetails
        if (data.isNullOrEmpty()) {
            return
        }
        val viewPager = ViewPager2(productContent.context)
        val layoutParams = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        layoutParams.bottomMargin = SizeUtils.dp2px(3f)
        layoutParams.marginStart = SizeUtils.dp2px(11f)
        layoutParams.marginEnd = SizeUtils.dp2px(11f)
        viewPager.layoutParams = layoutParams
        viewPager.orientation = ViewPager2.ORIENTATION_VERTICAL
        // Swiping is disabled, so pages change only through changePosition.
        viewPager.isUserInputEnabled = false
        val fadePagerTransformer = FadePagerTransformer(ViewPager2.ORIENTATION_VERTICAL)
        viewPager.setPageTransformer(fadePagerTransformer)
        val viewPagerAdapter = OneHalfCardContentPagerAdapter()
        viewPagerAdapter.data = detail?.cardSpecialInfo
        viewPager.adapter = viewPagerAdapter
        // Stored so changePosition can animate this pager later.
        contentViewpager = viewPager
        productContent.addView(contentViewpager)
    }


    private fun setUpCountDownTimer(time: Long) {
        // The previous timer is cancelled before a new one is created, so two timers never write
        // to the same TextView.
        countDownTimer?.cancel()
        countDownTimer = CountTimerUtil(time, COUNT_DOWN_STEP, countDownTv)
        countDownTimer?.setBgColor(ContextCompat.getColor(ContextGetterUtils.app, R.color.pf_home_one_half_card_count_down_bg_color))
        countDownTimer?.setTextColor(ContextCompat.getColor(ContextGetterUtils.app, R.color.pf_home_base_title_color))
        countDownTimer?.setTextSpace(DisplayUtil.dip2px(4f))
        countDownTimer?.setTextPaddingX(DisplayUtil.dip2px(1f))
        countDownTimer?.setTextPaddingY(DisplayUtil.dip2px(3f))
        countDownTimer?.setRadius(DisplayUtil.dip2px(2f))
        countDownTimer?.start()
    }

    fun setContent(item: HomeItemDetail?, lastUpdateTime: Long, isLightBg: Boolean = false) {
        if (item == null) {
            LogUtils.d(TAG, "setContent: the seckill data is null")
            return
        }
        cardBg.visibility = View.VISIBLE
        if (item.backgroundPicJson.isNotEmpty()) {
            cardBg.setImageResource(item.backgroundPicJson)
        } else if (item.backgroundPic.isNotEmpty()) {
            cardBg.setImageResource(item.backgroundPic)
        } else {
            cardBg.visibility = View.GONE
        }
        // Both this value and lastUpdateTime must come from elapsedRealtime. For example,
        // lastUpdateTime 10000 and now 13500 give an offset of 3500 ms added to curAt, and 0 means
        // no adjustment.
        val curUpdateTime: Long = SystemClock.elapsedRealtime()
        val offset: Long = if (lastUpdateTime > 0) curUpdateTime - lastUpdateTime else 0L
        val cardSpecialInfo = item.cardSpecialInfo
        // Without cardSpecialInfo, only the background is updated; the title, countdown and
        // content keep their previous state.
        cardSpecialInfo ?: return
        val curAt = cardSpecialInfo.curAt + offset
        val startTime = cardSpecialInfo.startAt
        val endTime = cardSpecialInfo.endAt
        titlePrefixTv.text = item.title
        // The dark title color is used only when the background is not light and no background
        // image is shown.
        if (!isLightBg && cardBg.visibility != View.VISIBLE){
            titlePrefixTv.setTextColor(ContextCompat.getColor(context, R.color.pf_home_card_title_text_color))
        } else {
            titlePrefixTv.setTextColor(ContextCompat.getColor(context, R.color.pf_home_card_title_text_light_color))
        }
        // The space already taken in the row: the measured title text, the content padding, the
        // countdown margin, plus 8dp added below.
        var width = titlePrefixTv.paint.measureText(item.title) + resources.getDimension(R.dimen.pf_home_base_content_padding) + countDownMarginStart
        width += SizeUtils.dp2px(8f)
        val layoutParams = countDownTv.layoutParams as? ConstraintLayout.LayoutParams
        // Example: screen 1080px, list padding 16px per side, type 2, not a pad, and width 200
        // gives (1080-32)/2 - 200 = 324px. On a pad, the gap share dp2px(4)*(type-1)/type is also
        // subtracted.
        layoutParams?.width = ((DisplayUtil.getScreenWidth(ContextGetterUtils.app) - resources.getDimension(R.dimen.pf_home_base_list_content_padding) * 2) / type - (if (isPad(context)) SizeUtils.dp2px(4f) * (type - 1) / type else 0) - width).toInt()
        // The countdown shows only strictly after startTime and before endTime. For example, start
        // 1000, end 5000 and curAt 2000 run a 3000 ms timer, while curAt equal to 1000 hides it.
        when (curAt) {
            in startTime + 1 until endTime -> {
                setUpCountDownTimer(endTime - curAt)
                countDownTv.visibility = View.VISIBLE
            }
            else -> {
                // Outside the window, the timer is stopped and dropped so it can no longer update
                // the hidden view.
                countDownTimer?.cancel()
                countDownTimer = null
                countDownTv.visibility = View.GONE
            }
        }

        // Any cardType other than CONTENT_TYPE_RECYCLERVIEW falls through to the pager layout.
        if (cardType == CONTENT_TYPE_RECYCLERVIEW){
            setRecyclerViewContent(item)
        } else {
            setViewPagerContent(item)
        }
    }

    /**
     * Does nothing in grid mode or before a pager has been built, because contentViewpager is
     * still null then.
     */
    fun changePosition(){
        if (cardType == CONTENT_TYPE_RECYCLERVIEW){
            return
        }
        contentViewpager?.startChangeAnimation()
    }
    companion object {
        private const val TAG = "SecKillCardView"
        /**
         * Tick interval passed to CountTimerUtil, in milliseconds.
         */
        private const val COUNT_DOWN_STEP = 1000L
        const val CONTENT_TYPE_VIEWPAGER = 1
        const val CONTENT_TYPE_RECYCLERVIEW = 2
    }
}
