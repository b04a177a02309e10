/*
 * Shows a horizontal carousel: the inflated layout holds a header, a RecyclerView of banner items,
 * a background image view and a page indicator. The init block reads styled attributes (falling
 * back to dimension resources), then builds a BannerLayoutManager and an OStoreBannerAdapter with
 * those settings and links them through a snap scroll listener. bindData then sends a BannerEntity
 * to the layout manager (real item count, first position), the adapter (content and callbacks),
 * the background and the indicator. The remaining public methods pass auto-scroll control to the
 * layout manager and playback control to the adapter.
 */
package com.heytap.store.business.component.view

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView

import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager

import com.heytap.store.apm.util.reportExceptionEvent
import com.heytap.store.base.widget.recycler.BannerLayoutManager
import com.heytap.store.base.widget.recycler.SnapOnScrollListener
import com.heytap.store.business.component.adapter.OStoreBannerAdapter
import com.heytap.store.business.component.databinding.PfHeytapBusinessWidgetBannerLayoutBinding
import com.heytap.store.business.component.entity.BannerDetail
import com.heytap.store.business.component.entity.BannerEntity
import com.heytap.store.business.component.listener.IOStoreBannerBindListener
import com.heytap.store.business.component.utils.OStoreImageSizeUtil
import com.heytap.store.business.component.utils.parseColorSafely
import com.heytap.store.platform.imageloader.ImageLoader
import com.heytap.store.platform.tools.ContextGetterUtils
import com.oneplus.member.R

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * OStoreBanner 轮播图控件，展示头部和内容，继承ConstraintLayout
 */
class OStoreBanner @JvmOverloads constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int = 0) :
    ConstraintLayout(context, attrs, defStyleAttr),
    IOStoreView<PfHeytapBusinessWidgetBannerLayoutBinding> {

    // 绑定的轮播图数据
    private var mData: BannerEntity? = null

    /**
     * Number of detail entries from the last bindData call that had any; it sets the layout
     * manager's real count, the default start position and whether the indicator shows.
     */
    private var realCount = 0

    companion object {
        /**
         * Maps the integer scale_type attribute to a ScaleType by index, e.g. 6 selects
         * CENTER_CROP; any index outside 0..7 keeps the FIT_XY default.
         */
        private val sScaleTypeArray = listOf(
            ImageView.ScaleType.MATRIX,
            ImageView.ScaleType.FIT_XY,
            ImageView.ScaleType.FIT_START,
            ImageView.ScaleType.FIT_CENTER,
            ImageView.ScaleType.FIT_END,
            ImageView.ScaleType.CENTER,
            ImageView.ScaleType.CENTER_CROP,
            ImageView.ScaleType.CENTER_INSIDE
        )
    }

    /**
     * mBinding is declared before the init block, so it is already inflated when init and this
     * getter use it.
     */
    override fun getViewBinding(): PfHeytapBusinessWidgetBannerLayoutBinding = mBinding

    // 绑定控件
    private val mBinding = PfHeytapBusinessWidgetBannerLayoutBinding.inflate(
        LayoutInflater.from(context),
        this
    )

    /**
     * 是否需要恢复到上次的位置
     */
    var autoResetPosition = true

    /**
     * 图片的缩放方式
     */
    private var scaleType = ImageView.ScaleType.FIT_XY

    /**
     * item之间的margin
     */
    private var itemMargin = -1

    /**
     * 头部字号大小
     */
    private var headTitleSize = 0f

    /**
     * 头部更多位置的字号大小
     */
    private var moreTitleSize = 0f

    /**
     * 圆角大小
     */
    private var itemCorners = 0f

    /**
     * 是否要将第一个item的高度作为所有item的高度
     */
    private var itemHeightIsFirstHeight = false

    /**
     * 当前banner的默认高度，用在 [.itemHeightIsFirstHeight] 和 [.needPlaceholder] 属性中
     */
    private var itemDefaultHeight = 0f

    /**
     * 是否需要占位图
     */
    private var needPlaceholder = false

    // banner的LayoutManager
    private lateinit var lm: BannerLayoutManager

    // banner的Adapter对象
    private var bannerAdapter: OStoreBannerAdapter? = null

    /**
     * Defaults are set first, then resource dimensions, then any styled attribute values override
     * them.
     */
    init {
        autoResetPosition = true
        scaleType = ImageView.ScaleType.FIT_XY
        itemMargin = -1
        val typedArray =
            context.obtainStyledAttributes(attrs, com.platform.usercenter.oplus.member.R.styleable.OStoreBanner)
        headTitleSize = context.resources.getDimension(R.dimen.pf_heytap_business_widget_title_text_size)
        moreTitleSize = context.resources.getDimension(R.dimen.pf_heytap_business_widget_title_text_more_size)
        itemCorners = context.resources.getDimension(R.dimen.pf_heytap_business_widget_base_item_radius)
        if (typedArray != null) {
            headTitleSize =
                typedArray.getDimension(
                    com.platform.usercenter.oplus.member.R.styleable.OStoreBanner_pf_heytap_business_widget_banner_title_size,
                    context.resources.getDimension(R.dimen.pf_heytap_business_widget_title_text_size)
                )
            moreTitleSize = typedArray.getDimension(
                com.platform.usercenter.oplus.member.R.styleable.OStoreBanner_pf_heytap_business_widget_banner_more_size,
                context.resources.getDimension(R.dimen.pf_heytap_business_widget_title_text_more_size)
            )
            itemCorners = typedArray.getDimension(
                com.platform.usercenter.oplus.member.R.styleable.OStoreBanner_pf_heytap_business_widget_banner_corners,
                context.resources.getDimension(R.dimen.pf_heytap_business_widget_base_item_radius)
            )
            itemHeightIsFirstHeight =
                typedArray.getBoolean(com.platform.usercenter.oplus.member.R.styleable.OStoreBanner_pf_heytap_business_widget_banner_first_height, false)
            itemDefaultHeight =
                typedArray.getDimension(
                    com.platform.usercenter.oplus.member.R.styleable.OStoreBanner_pf_heytap_business_widget_banner_default_height,
                    context.resources.getDimension(R.dimen.pf_heytap_business_widget_base_item_radius)
                )
            val scaleTypeInt = typedArray.getInt(com.platform.usercenter.oplus.member.R.styleable.OStoreBanner_pf_heytap_business_widget_banner_scale_type, -1)
            // getDimension returns pixels as a float; toInt truncates it, and the -1f default
            // keeps the "not set" sentinel.
            itemMargin = typedArray.getDimension(com.platform.usercenter.oplus.member.R.styleable.OStoreBanner_pf_heytap_business_widget_banner_item_margin, -1f).toInt()
            needPlaceholder = typedArray.getBoolean(com.platform.usercenter.oplus.member.R.styleable.OStoreBanner_pf_heytap_business_widget_banner_placeholder, false)
            // Bounds check so a bad attribute value cannot index past the list.
            if (scaleTypeInt >= 0 && scaleTypeInt < sScaleTypeArray.size) {
                scaleType = sScaleTypeArray[scaleTypeInt]
            }
        }
        // The TypedArray is recycled only after every attribute has been read.
        typedArray?.recycle()

        mBinding.storeBannerIndicator?.setLightColor(context)
        lm =
            BannerLayoutManager(
                context,
                mBinding.storeBannerRv, LinearLayoutManager.HORIZONTAL
            )
        lm.setTimeSmooth(150.000f)
        lm.isItemPrefetchEnabled = true
        // Prefetch lets the RecyclerView prepare up to 3 upcoming items during scrolling.
        lm.initialPrefetchItemCount = 3
        // Only an AppCompatActivity context registers the layout manager for lifecycle events; in
        // other cases pausing and resuming rely only on stopBanner and startBanner.
        if (context is AppCompatActivity) {
            context.lifecycle.addObserver(lm)
        }
        mBinding.storeBannerRv.run {
            layoutManager = lm
            bannerAdapter =
                OStoreBannerAdapter(
                    lm,
                    itemCorners
                ).apply {
                    // A negative margin (the -1 sentinel) is passed to the adapter as null.
                    itemMargin = this@OStoreBanner.itemMargin.takeIf { it >= 0 }
                    itemDefaultHeight = this@OStoreBanner.itemDefaultHeight
                    itemHeightIsFirstHeight = this@OStoreBanner.itemHeightIsFirstHeight
                    scaleType = this@OStoreBanner.scaleType
                    needPlaceholder = this@OStoreBanner.needPlaceholder
                }.also {
                    adapter = it
                    // The adapter's own scroll listener is notified through the snap helper only
                    // when scrolling settles to idle.
                    addOnScrollListener(
                        SnapOnScrollListener(
                            lm.snapHelper,
                            SnapOnScrollListener.Behavior.NOTIFY_ON_SCROLL_STATE_IDLE,
                            it.getOnScrollListener()
                        )
                    )
                }
        }

        // Sizes are in pixels because getDimension already converted them.
        mBinding.headLayout.viewBinding.idLeftTitle?.setTextSize(TypedValue.COMPLEX_UNIT_PX, headTitleSize)
        mBinding.headLayout.viewBinding.tvMoreTitle2?.setTextSize(TypedValue.COMPLEX_UNIT_PX, moreTitleSize)
    }

    /**
     * 从list中找到最大高度，并设置给圆角轮播控件
     *
     * @param list data
     */
    private fun findMaxHeightAndSet(list: MutableList<BannerDetail>?) {
        // Computes the tallest scaled image height off the main thread and applies it to the
        // RecyclerView on the main thread; e.g. items scaling to 300 and 420 px set the height to
        // 420.
        Observable.create<Int> {
            var result = 0
            // The content padding, doubled, is passed as the horizontal space to subtract when
            // scaling each image.
            val itemMargin =
                ContextGetterUtils.getApp().resources.getDimensionPixelSize(R.dimen.pf_heytap_business_widget_base_content_padding)
            val context = context
            list?.forEach {
                val height = OStoreImageSizeUtil.getImageScaleHeight(
                    it.pic ?: return@forEach,
                    2 * itemMargin,
                    context
                )
                if (height > result) {
                    result = height
                }
            }
            it.onNext(result)
        }.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { item ->
                if (item != null && item != 0) {
                    mBinding.storeBannerRv.layoutParams?.height = item
                }
            }
    }

    /**
     * 绑定数据
     *
     * @param data            轮播图数据
     * @param headTitleSize   未使用
     * @param bindListener    绑定事件回调
     * @param onClickCallback         点击事件回调
     */
    fun bindData(
        data: BannerEntity?,
        headTitleSize: Int,
        bindListener: IOStoreBannerBindListener? = null,
        onClickCallback: ((position: Int, themeId: Long, type: Int) -> Unit)? = null
    ) {
        // Null data is ignored and the earlier binding stays in place.
        if (data == null) {
            return
        }
        mData = data
        mBinding.apply {
            realCount = data.details?.size ?: 0
            // With no details, mData is still replaced, but the header, adapter, background and
            // indicator keep their previous state.
            if (realCount == 0) return
            if (data.headerInfo == null) {
                headLayout.visibility = View.GONE
            } else {
                headLayout.visibility = View.VISIBLE
                headLayout.updateHeaderInfo(data.headerInfo)
                headLayout.setMClickAction {
                    // Header clicks reuse the item callback, with -1 for both themeId and type.
                    onClickCallback?.invoke(it, -1, -1)
                }
            }
            if (storeBannerRv.layoutManager is BannerLayoutManager) {
                val bm = storeBannerRv.layoutManager as BannerLayoutManager
                bm.setRealCount(realCount)
            }
            bannerAdapter?.run {
                ioStoreBannerBindListener = bindListener
                mClickAction = onClickCallback
                setContent(data.details ?: mutableListOf())
                if (this@OStoreBanner.autoResetPosition) {
                    // A saved currentFirstPosition is restored; otherwise the start is realCount *
                    // 10000, a multiple of realCount, e.g. 4 items gives 40000.
                    val posInMW = if (data.currentFirstPosition != -1) {
                        data.currentFirstPosition
                    } else {
                        this@OStoreBanner.realCount * 10000
                    }
                    this@OStoreBanner.lm.setFirstPosition(
                        posInMW
                    )
                    // The scroll happens only when the adapter reports more items than the target
                    // position, so it never goes past its count.
                    if (itemCount > posInMW) {
                        this@OStoreBanner.lm.scrollToPosition(posInMW)
                    }
                }
            }
            // A background picture takes priority over a background colour; with neither, the view
            // is hidden.
            if (!data.backgroundPic.isNullOrBlank()) {
                storeBannerBackground.visibility = View.VISIBLE
                data.backgroundPic?.run { ImageLoader.load(this, storeBannerBackground) }
            } else if (!data.backgroundColor.isNullOrBlank()) {
                storeBannerBackground.visibility = View.VISIBLE
                data.backgroundColor?.run {
                    // Clears any picture loaded by an earlier binding so the colour is not covered
                    // by it.
                    storeBannerBackground.setImageResource(0)
                    // Color.TRANSPARENT is given as the fallback for a colour string that cannot
                    // be parsed.
                    storeBannerBackground.setBackgroundColor(parseColorSafely(data.backgroundColor, Color.TRANSPARENT))
                }
            } else {
                storeBannerBackground.visibility = View.GONE
            }
            // A single item needs no page indicator, so it is only bound to the RecyclerView for
            // two or more.
            if (realCount < 2) {
                storeBannerIndicator.visibility = View.GONE
            } else {
                storeBannerIndicator.visibility = View.VISIBLE
                storeBannerIndicator.bindRecyclerView(storeBannerRv)
            }
        }
    }

    /**
     * Applies one colour to both the header title and its "more" text; any exception is reported
     * and not rethrown.
     */
    fun onTextColorChanged(textColor: String?) {
        try {
            mBinding.headLayout?.setTitleColor(textColor)
            mBinding.headLayout?.setMoreColor(textColor)
        } catch (e: Exception) {
            e.reportExceptionEvent()
        }
    }

    fun refresh() {
        // Nothing is redrawn before data has been bound at least once.
        if (mData != null) {
            bannerAdapter?.notifyDataSetChanged()
        }
    }

    fun destroy() {
        // Releases the adapter's video manager; the view is not reset here.
        bannerAdapter?.videoManager?.destroy()
    }

    /**
     * Returns -1 when the adapter, video manager or its layout manager is missing.
     */
    fun getCurrentPosition() = bannerAdapter?.videoManager?.layoutManager?.currentPosition ?: -1

    /**
     * Maps a carousel position to an item index through the video manager's layout manager, with 0
     * as the fallback when it is missing.
     */
    fun getRealPosition(position: Int) = bannerAdapter?.videoManager?.layoutManager?.getRealPosition(position) ?: 0

    fun isHavePlaying() = bannerAdapter?.videoManager?.isHavePlaying ?: false

    /**
     * Passes the flag to the RecyclerView, which decides whether a parent may take over down
     * events.
     */
    fun setDisallowParentInterceptDownEvent(isIntercept: Boolean) {
        mBinding.storeBannerRv?.setDisallowParentInterceptDownEvent(
            isIntercept
        )
    }

    /**
     * Scrolls the carousel to a raw layout position directly, without the itemCount check that
     * bindData makes.
     */
    fun setPosition(position: Int) {
        lm?.scrollToPosition(position)
    }

    /**
     * Resumes auto-scrolling in the layout manager; startPlay and stopPlay instead change the
     * adapter's playback status.
     */
    fun startBanner() {
        lm.resume()
    }

    fun startPlay() {
        bannerAdapter?.updateBannerStatus(true)
    }

    /**
     * Pauses auto-scrolling without touching the adapter's playback status.
     */
    fun stopBanner() {
        lm.pause()
    }

    fun stopPlay() {
        bannerAdapter?.updateBannerStatus(false)
    }
}
