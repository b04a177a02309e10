/*
 * Shows a horizontally snapping banner carousel with an optional header, a background picture or
 * colour, and a page indicator. The constructor inflates the binding and reads title sizes and the
 * corner radius, taking styled attributes first and dimension resources as the fallback. It then
 * wires a BannerLayoutManager, an OStoreBannerAdapter and a snap scroll listener onto the
 * RecyclerView. bindData pushes a BannerEntity into the header, the layout manager and the
 * adapter, and moves to a starting position far into the list. The start, stop, play and destroy
 * calls only forward to the layout manager or the adapter.
 */
package com.heytap.store.business.component.view

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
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
import com.platform.usercenter.oplus.member.R as MemberR
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class OStoreOldBanner : ConstraintLayout, IOStoreView<PfHeytapBusinessWidgetBannerLayoutBinding> {
    /**
     * Assigned once in the constructor from the inflate call, yet every later access goes through
     * a safe call.
     */
    private val mBinding: PfHeytapBusinessWidgetBannerLayoutBinding?
    private var mData: BannerEntity? = null
    private var bannerAdapter: OStoreBannerAdapter? = null
    /**
     * Assigned inside the constructor's mBinding?.run block, so bindData, startBanner and
     * stopBanner depend on that block having run.
     */
    private lateinit var lm: BannerLayoutManager

    /**
     * Number of details in the last bound entity; bindData also copies it into the layout manager
     * and uses it to compute the start offset.
     */
    private var realCount: Int = 0
    private var headTitleSize = 0f//标题
    private var moreTitleSize = 0f//更多
    private var itemCorners = 0f//圆角

    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int = 0) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        mBinding =
            PfHeytapBusinessWidgetBannerLayoutBinding.inflate(LayoutInflater.from(context), this)
        // Attribute values read below override the resource defaults set just before.
        val ta = context.obtainStyledAttributes(attrs, MemberR.styleable.OStoreOldBanner)
        //标题文字大小
        headTitleSize = context.resources.getDimension(R.dimen.pf_heytap_business_widget_title_text_size)
        moreTitleSize =
            context.resources.getDimension(R.dimen.pf_heytap_business_widget_title_text_more_size)
        itemCorners = context.resources.getDimension(R.dimen.pf_heytap_business_widget_base_item_radius)
        // Each read repeats the resource default as its fallback, so an attribute that is not set
        // leaves the same value as the assignment above it.
        ta?.run {
            headTitleSize = getDimension(
                MemberR.styleable.OStoreOldBanner_pf_heytap_business_widget_banner_title_font_size,
                context.resources.getDimension(R.dimen.pf_heytap_business_widget_title_text_size)
            )
            moreTitleSize = getDimension(
                MemberR.styleable.OStoreOldBanner_pf_heytap_business_widget_banner_more_font_size,
                context.resources.getDimension(R.dimen.pf_heytap_business_widget_title_text_more_size)
            )
            itemCorners = getDimension(
                MemberR.styleable.OStoreOldBanner_pf_heytap_business_widget_banner_image_corners,
                context.resources.getDimension(R.dimen.pf_heytap_business_widget_base_item_radius)
            )
        }
        // Recycled only after all three reads, because the TypedArray cannot be used afterwards.
        ta?.recycle()
        mBinding?.run {
            storeBannerIndicator.setLightColor(context)
            val bannerSnapRecyclerView = storeBannerRv
            lm = BannerLayoutManager(
                context, bannerSnapRecyclerView, BannerLayoutManager.HORIZONTAL
            )
            lm.setTimeSmooth(150f)
            lm.setItemPrefetchEnabled(true)
            lm.setInitialPrefetchItemCount(3)
            // The lifecycle observer is only registered when the context is an AppCompatActivity;
            // with any other context the pause and resume cycle depends on startBanner and
            // stopBanner being called.
            if (context is AppCompatActivity) {
                context.lifecycle.addObserver(lm)
            }
            bannerSnapRecyclerView.setLayoutManager(lm)
            // The adapter gets the layout manager and the corner radius that was resolved above.
            bannerAdapter = OStoreBannerAdapter(lm, itemCorners)
            bannerSnapRecyclerView.setAdapter(bannerAdapter)
            bannerAdapter?.run {
                val bannerSnapRecyclerView = storeBannerRv
                // Forwards snap changes to the adapter's own listener, but only once scrolling
                // settles to idle rather than on every frame.
                val snapOnScrollListener = SnapOnScrollListener(
                    lm.snapHelper,
                    SnapOnScrollListener.Behavior.NOTIFY_ON_SCROLL_STATE_IDLE,
                    getOnScrollListener()
                )
                bannerSnapRecyclerView.addOnScrollListener(snapOnScrollListener)
            }

            //文字大小
            mBinding?.headLayout?.viewBinding?.idLeftTitle?.setTextSize(TypedValue.COMPLEX_UNIT_PX, headTitleSize)
            // getDimension returns pixels, so both texts are set in COMPLEX_UNIT_PX to avoid
            // scaling them a second time.
            mBinding?.headLayout?.viewBinding?.tvMoreTitle2?.setTextSize(TypedValue.COMPLEX_UNIT_PX, moreTitleSize)
        }
    }


    override fun getViewBinding(): PfHeytapBusinessWidgetBannerLayoutBinding? {
        return mBinding
    }

    /**
     * A null entity is ignored and the previous content stays. An entity without details is still
     * stored in mData with realCount 0, then the call returns before any view changes. Header
     * clicks report their position with componentId -1 and themePosition -1.
     */
    fun bindData(
        data: BannerEntity?,
        themePosition: Int,
        bannerBind: IOStoreBannerBindListener? = null,
        clickUploadBlock: ((clickPostion: Int, componentId: Long, themePosition: Int) -> Unit)? = null
    ) {
        data?.let {
            mData = data
            mBinding?.run {
                realCount = data.details?.size ?: 0
                // This returns from bindData itself, not just from the run block, because run and
                // let are inline.
                if (realCount == 0) return
                //标题
                if (data.headerInfo == null) {
                    headLayout.visibility = View.GONE
                } else {
                    headLayout.visibility = View.VISIBLE
                    headLayout.updateHeaderInfo(data.headerInfo)
                    headLayout.mClickAction = { postion ->
                        clickUploadBlock?.invoke(
                            postion,
                            -1L,
                            -1
                        )
                    }
                }
                if (storeBannerRv.layoutManager is BannerLayoutManager) {
                    (storeBannerRv.layoutManager as BannerLayoutManager).realCount = realCount
                }
                bannerAdapter?.run {
                    ioStoreBannerBindListener = bannerBind
                    mClickAction = clickUploadBlock
                    setContent(data.details ?: listOf())
                }
                bannerAdapter?.let { adapter ->
                    val offset = realCount * 10000
                    lm.setFirstPosition(offset)
                    if (adapter.itemCount > offset) {
                        lm.scrollToPosition(offset)
                    }
                }
                //是否设置了背景
                if (!data.backgroundPic.isNullOrBlank()) {
                    // A background picture takes precedence, and the colour is only consulted when
                    // the picture is blank.
                    storeBannerBackground.visibility = View.VISIBLE
                    data.backgroundPic?.let {
                        ImageLoader.load(it, storeBannerBackground)
                    }
                } else {
                    if (!data.backgroundColor.isNullOrBlank()) {
                        storeBannerBackground.visibility = View.VISIBLE
                        data.backgroundColor?.let {
                            // Clears any picture left over from an earlier bind so the colour is
                            // visible; a colour that cannot be parsed falls back to transparent.
                            storeBannerBackground.setImageResource(0)
                            storeBannerBackground.setBackgroundColor(it.parseColorSafely(Color.TRANSPARENT))
                        }
                    } else
                        storeBannerBackground.visibility = View.GONE
                }
                // With a single item the indicator is hidden and never bound to the list.
                if (realCount < 2) {
                    storeBannerIndicator.visibility = View.GONE
                } else {
                    storeBannerIndicator.visibility = View.VISIBLE
                    storeBannerIndicator.bindRecyclerView(storeBannerRv)
                }
            }
        }
    }


    /**
     * The same colour goes to both the title and the "more" text; any exception is reported rather
     * than rethrown.
     */
    fun onTextColorChanged(textColor: String?) {
        try {
            mBinding?.headLayout?.setTitleColor(textColor)
            mBinding?.headLayout?.setMoreColor(textColor)
        } catch (e: Exception) {
            e.reportExceptionEvent()
        }
    }

    /**
     * Does nothing until bindData has stored an entity.
     */
    fun refresh() {
        mData?.let {
            bannerAdapter?.run { notifyDataSetChanged() }
        }
    }

    /**
     * Computes the tallest scaled image height on the io scheduler and skips details without a
     * picture, using twice the content padding as the margin. The result is applied to the list's
     * layout params on the main thread.
     */
    private fun findMaxHeightAndSet(data: List<BannerDetail>?) {
        Observable.create<Int> {
            val margin =
                ContextGetterUtils.app.resources.getDimensionPixelSize(R.dimen.pf_heytap_business_widget_base_content_padding)
            var height = 0
            data?.forEach {
                val scaledHeight = OStoreImageSizeUtil.getImageScaleHeight(it.pic ?: return@forEach, margin * 2, context)
                if (scaledHeight > height) {
                    height = scaledHeight
                }
            }
            it.onNext(height)
        }.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread()).subscribe {
                // A result of 0, meaning no picture gave a height, leaves the current height
                // untouched.
                if (it != null && it == 0)
                    return@subscribe

                mBinding?.storeBannerRv?.layoutParams?.run {
                    height = it
                }
            }
    }

    /**
     * Only releases the adapter's video manager; the layout manager and listeners stay attached.
     */
    fun destroy() {
        bannerAdapter?.videoManager?.destroy()
    }

    /**
     * Resumes the layout manager's own cycle; it is the counterpart of stopBanner.
     */
    fun startBanner() {
        lm.resume()
    }

    fun stopBanner() {
        lm.pause()
    }

    /**
     * startPlay and stopPlay pass true or false to the adapter's banner status.
     */
    fun startPlay() {
        bannerAdapter?.updateBannerStatus(true)
    }

    fun stopPlay() {
        bannerAdapter?.updateBannerStatus(false)
    }
}
