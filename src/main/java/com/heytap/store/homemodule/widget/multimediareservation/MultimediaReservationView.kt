package com.heytap.store.homemodule.widget.multimediareservation

import android.app.Activity
import android.content.Context
import android.graphics.Outline
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewOutlineProvider
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import com.heytap.store.apm.util.reportExceptionEvent
import com.heytap.store.base.core.util.statistics.StatisticsUtil
import com.heytap.store.base.core.util.statistics.bean.SensorsBean
import com.heytap.store.homemodule.adapter.delegate.OnThemeChangedListener
import com.heytap.store.homemodule.data.HomeDataBean
import com.heytap.store.homemodule.data.HomeItemDetail
import com.heytap.store.homemodule.data.MediaInfo
import com.heytap.store.homemodule.data.NewProduct
import com.heytap.store.homemodule.data.SubscribeBean
import com.heytap.store.homemodule.statistics.StoreExposureUtils
import com.heytap.store.homemodule.utils.jumpDeepLinkAndReport
import com.heytap.store.homemodule.widget.HomeProductHeaderLayout
import com.heytap.store.homemodule.widget.multimedia.MultimediaView
import com.heytap.store.platform.imageloader.ImageLoader
import com.heytap.store.platform.tools.LogUtils
import com.oneplus.member.R
import java.math.RoundingMode
import java.text.DecimalFormat

/**
 * Vertical card with a rounded top media slot, an optional bottom slot with its own media and an
 * optional reservation action, and a header title; setData picks the layout, and startPlay and
 * stopPlay drive the video in both media slots.
 */
class MultimediaReservationView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = -1
) : LinearLayout(context, attrs, defStyleAttr), OnThemeChangedListener {
    private val TAG = MultimediaReservationView::class.java.simpleName
    private lateinit var mTopBackPic: ImageView
    private lateinit var mReservationBottomFeatureView: BottomFeature
    private lateinit var mMultimediaWrap: RelativeLayout
    private var mNewProduct: NewProduct? = null
    /**
     * Always 1, 2 or 3 after setData: values outside that range are reset to
     * DISPLAY_SINGLE_MEDIA_TYPE, and a twin type can later be lowered to single.
     */
    private var mCurrentMediaType = DISPLAY_SINGLE_MEDIA_TYPE
    lateinit var mTopMultimediaView: MultimediaView
    var positionIndex = 0
    private val titleLayout: HomeProductHeaderLayout
    var tabName: String = ""
    var omsId: String = ""
    var moduleName: String = "预约"
    var moduleCode: Int = -1
    private var mLastDoReservationTime: Long = 0
    private var mReservationTypeSms = "1"
    private val df = DecimalFormat("0.00")

    init {
        orientation = VERTICAL
        LayoutInflater.from(context)
            .inflate(R.layout.pf_home_multimedia_reservation_layout, this, true)
        mTopBackPic = findViewById(R.id.top_back_pic)
        mTopMultimediaView = findViewById(R.id.top_multimedia)
        mReservationBottomFeatureView = findViewById(R.id.reservation_bottom_feature)
        mMultimediaWrap = findViewById(R.id.multimedia_action_wrap)
        titleLayout = findViewById(R.id.reservation_title)
        // Clip the media area to rounded corners
        mMultimediaWrap.outlineProvider = object : ViewOutlineProvider() {
            override fun getOutline(view: View, outline: Outline) {
                // The radius is 12 dp converted to pixels; for example, at density 3.0 the corners
                // get a 36 px radius.
                outline.setRoundRect(0, 0, view.width, view.height, 12 * view.resources.displayMetrics.density)
            }
        }
        mMultimediaWrap.clipToOutline = true
        val videoRePlayListener = object : MultimediaView.VideoRePlayOrStopPlayListener {
            override fun onRePlayOrStopPlay(multimediaView: MultimediaView, isPlaying: Boolean) {}
        }
        mTopMultimediaView.setVideoRePlayListener(videoRePlayListener)

        mReservationBottomFeatureView.mBottomMultimedia.setVideoRePlayListener(videoRePlayListener)
        df.roundingMode = RoundingMode.HALF_UP
    }

    /**
     * Does nothing unless the item has a skip link; otherwise builds the click event and hands it
     * to jumpDeepLinkAndReport, whose callback sends storeapp_ad_clk.
     */
    private fun onMediaClick(info: MediaInfo, weight: Int) {
        if (!TextUtils.isEmpty(info.skipLink)) {
            val sensorsBean = SensorsBean()
            sensorsBean.setValue(
                "module",
                StoreExposureUtils.getModuleName(context, tabName, moduleName)
            )
            sensorsBean.setValue("adPosition", positionIndex)
            sensorsBean.setValue("module_code", moduleCode)
            sensorsBean.setValue("code", omsId)
            sensorsBean.setValue("weight", weight)
            val newProduct = mNewProduct
            if (newProduct != null) {
                val newProductSubscribe = newProduct.subscribe
                if (newProductSubscribe != null) {
                    // adId is set only when the current product has subscribe data, so clicks on
                    // products without it report no adId.
                    sensorsBean.setValue("adId", newProductSubscribe.skuId)
                }
            }
            // Media types 1 and 3 are labelled as video; every other type, null included, is
            // labelled as an image.
            sensorsBean.setValue(
                "attach",
                if (info.type == 1 || info.type == 3) "视频" else "图片"
            )

            // The cast requires the view's context to be an Activity; any other context throws
            // ClassCastException here.
            jumpDeepLinkAndReport(context as Activity, info.skipLink) {
                StatisticsUtil.sensorsStatistics("storeapp_ad_clk", sensorsBean)
            }
        }
    }

    /**
     * Passes the subscribe data and the module fields to the bottom feature; does nothing when the
     * product or its subscribe data is null.
     */
    private fun setReservationBtnColor(newProduct: NewProduct?) {
        if (newProduct != null) {
            val newProductSubscribe = newProduct.subscribe
            if (newProductSubscribe != null) {
                mReservationBottomFeatureView.setReserveData(
                    newProductSubscribe,
                    moduleCode,
                    tabName,
                    moduleName,
                    omsId,
                    { isReservation: Boolean, reservationCount: Long ->
                        if (isReservation) {
                            // Reads the field when the callback fires rather than the parameter,
                            // so the cached product gets the booked state and the returned count.
                            val product = mNewProduct
                            if (product != null) {
                                product.subscribe?.isBooked = SubscribeBean.STATE_BOOKED
                                product.subscribe?.bookNum = reservationCount.toInt()
                            }
                        }
                    })
            }
        }
    }

    /**
     * The header appears only when headerInfo is present; otherwise it is hidden and left
     * unchanged.
     */
    private fun setTitle(bean: HomeDataBean) {
        if (bean.headerInfo == null) {
            titleLayout.visibility = GONE
            return
        }
        titleLayout.visibility = VISIBLE
        titleLayout.updateHeaderInfo(bean, tabName)
    }

    /**
     * Any exception from recoloring the header is reported and logged, not rethrown, so a theme
     * change cannot crash the list.
     */
    override fun onTextColorChanged(color: String?) {
        try {
            titleLayout.setTitleColor(color)
            titleLayout.setMoreColor(color)
        } catch (e: Exception) {
            e.reportExceptionEvent()
            LogUtils.d(TAG, "index out of bound when set compoundDrawables of tvRightMore or tvBottomMore")
        }
    }

    /**
     * Sets the title first, then picks the layout mode and binds media; a null or empty media list
     * leaves the media views and the bottom feature as they were.
     */
    fun setData(newProduct: NewProduct, homeItemDetail: HomeItemDetail, homeDataBean: HomeDataBean) {
        setTitle(homeDataBean)
        mNewProduct = newProduct
        if (mNewProduct != null) {
            // For example, mediaType 0 or 5 becomes 1, while 2 and 3 stay as they are.
            mCurrentMediaType =
                if (mNewProduct!!.mediaType < DISPLAY_SINGLE_MEDIA_TYPE || mNewProduct!!.mediaType > DISPLAY_TWIN_MEDIA_TYPE_WITH_RESERVATION) DISPLAY_SINGLE_MEDIA_TYPE else mNewProduct!!.mediaType
            val allMediaList = mNewProduct!!.mediaList
            if (!allMediaList.isNullOrEmpty()) {
                if (mCurrentMediaType > DISPLAY_SINGLE_MEDIA_TYPE) { // 前两个达不到双轮播的条件时，降级为单轮播
                    val mediaInfo = allMediaList.getOrNull(0)
                    val firstType = mediaInfo?.type
                    val mediaInfo2 = allMediaList.getOrNull(1)
                    val secondType = mediaInfo2?.type
                    // Twin mode needs two entries and cannot have two video-type items (1 or 3) in
                    // the first two slots; for example, [video, image] stays twin, while [video,
                    // video] or a single entry falls back to single.
                    if (allMediaList.size < 2) {
                        mCurrentMediaType = DISPLAY_SINGLE_MEDIA_TYPE
                    } else if ((firstType == 1 || firstType == 3)
                        && (secondType == 1 || secondType == 3)
                    ) {
                        mCurrentMediaType = DISPLAY_SINGLE_MEDIA_TYPE
                    }
                }
                // The check above guarantees an entry at index 0.
                mTopMultimediaView.setData(this, allMediaList[0], true)
                // The pendant is shown only when pendantShow is 1; any other value passes null.
                mTopMultimediaView.setPendantData(
                    if (homeItemDetail.pendantShow == 1) homeItemDetail.advertPendantInfo else null
                    , StoreExposureUtils.getModuleName(context, tabName, moduleName)
                    , moduleCode.toString(), homeDataBean.seq)
                // The click reports homeDataBean.seq as the weight, and the bottom slot reports
                // the same value.
                mTopMultimediaView.setOnClickListener {
                    onMediaClick(
                        allMediaList[0],
                        homeDataBean.seq
                    )
                }
                // Single mode hides the whole bottom feature, including its media.
                if (mCurrentMediaType == DISPLAY_SINGLE_MEDIA_TYPE) {
                    mReservationBottomFeatureView.visibility = GONE
                } else {
                    mReservationBottomFeatureView.visibility = VISIBLE
                    mReservationBottomFeatureView.setOnClickListener {
                        onMediaClick(
                            allMediaList[1],
                            homeDataBean.seq
                        )
                    }
                    // Index 1 is safe here because twin mode survives only when the list has at
                    // least two entries.
                    mReservationBottomFeatureView.mBottomMultimedia.setData(this, allMediaList[1], false)
                    when (mCurrentMediaType) {
                        // Type 2 hides the reservation action.
                        DISPLAY_TWIN_MEDIA_TYPE -> mReservationBottomFeatureView.setReservationAcctionVisibilty(
                            View.GONE
                        )// 双不预约展示

                        DISPLAY_TWIN_MEDIA_TYPE_WITH_RESERVATION -> {
                            // 展示预约
                            val newProductSubscribe = mNewProduct!!.subscribe
                            // Without subscribe data the reservation action's visibility is left
                            // as it was, and no reserve data or bias is set.
                            if (newProductSubscribe != null) {
                                mReservationBottomFeatureView.setReservationAcctionVisibilty(VISIBLE)
                                setReservationBtnColor(mNewProduct)
                                // Only CARD_GRAVITY_CNETER centers the button; any other gravity
                                // places it on the right.
                                val stateBiase =
                                    if (newProductSubscribe.cardGravity == SubscribeBean.CARD_GRAVITY_CNETER) BottomFeature.ReservationBiasCenter else BottomFeature.ReservationBiasRight
                                mReservationBottomFeatureView.setReservationBtnBias(stateBiase)
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Calls rePlayVideo on both slots, including the bottom slot when it is hidden in single mode.
     */
    fun startPlay() {
        mTopMultimediaView.rePlayVideo()
        mReservationBottomFeatureView.mBottomMultimedia.rePlayVideo()
    }

    /**
     * Each slot is stopped only if it reports that its video is playing.
     */
    fun stopPlay() {
        if (mTopMultimediaView.isVideoPlaying()) {
            mTopMultimediaView.stopPlayVideo()
        }
        if (mReservationBottomFeatureView.mBottomMultimedia.isVideoPlaying()) {
            mReservationBottomFeatureView.mBottomMultimedia.stopPlayVideo()
        }
    }

    /**
     * True if either slot is playing.
     */
    fun hasPlaying(): Boolean {
        return mTopMultimediaView.isVideoPlaying() || mReservationBottomFeatureView.mBottomMultimedia.isVideoPlaying()
    }

    /**
     * Loads into the image behind the card; setData never changes this image, so callers set it on
     * their own.
     */
    fun setBackgroundPic(url: String) {
        ImageLoader.load(url, mTopBackPic)
    }

    companion object {
        /**
         * The clamp in setData relies on these three values being consecutive integers, with
         * single lowest and twin with reservation highest.
         */
        const val DISPLAY_SINGLE_MEDIA_TYPE = 1
        const val DISPLAY_TWIN_MEDIA_TYPE = 2
        const val DISPLAY_TWIN_MEDIA_TYPE_WITH_RESERVATION = 3
    }
}
