/*
 * Shows one home-feed banner section: a horizontal RecyclerView of banner items with an optional
 * header, a background image or colour and a page indicator. The companion create builds the
 * holder and chooses its layout. Tablets get a plain horizontal CrashCatchLinearLayoutManager with
 * fixed-width items and spacing decoration, and other devices get a snapping, prefetching
 * BannerLayoutManager that observes the activity lifecycle. bindData then passes the section's
 * details to HomeBannerAdapter, gives the banner manager the real count and a start position far
 * from zero, and shows or hides the header, background and indicator. startPlay and stopPlay
 * switch the adapter's banner status, while startBanner and stopBanner resume or pause only a
 * BannerLayoutManager.
 */
package com.heytap.store.homemodule.adapter.viewholder

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import com.heytap.store.apm.util.reportExceptionEvent
import com.heytap.store.base.core.util.DisplayUtil
import com.heytap.store.base.widget.recycler.BannerIndicatorView
import com.heytap.store.base.widget.recycler.BannerLayoutManager
import com.heytap.store.base.widget.recycler.CrashCatchLinearLayoutManager
import com.heytap.store.base.widget.recycler.SnapOnScrollListener
import com.heytap.store.base.widget.recyclerview.BaseRViewHolder
import com.heytap.store.homemodule.HomeEventsActivity
import com.heytap.store.homemodule.adapter.HolderCreator
import com.heytap.store.homemodule.adapter.HomeBannerAdapter
import com.heytap.store.homemodule.adapter.HomeEnvironment
import com.heytap.store.homemodule.adapter.decoration.LinearHorizontalItemDecoration
import com.heytap.store.homemodule.adapter.delegate.OnThemeChangedListener
import com.heytap.store.homemodule.adapter.delegate.VideoProvider
import com.heytap.store.homemodule.data.HomeDataBean
import com.heytap.store.homemodule.utils.ThemeUtils
import com.heytap.store.homemodule.widget.HomeProductHeaderLayout
import com.heytap.store.platform.imageloader.ImageLoader
import com.heytap.store.platform.tools.LogUtils
import com.oneplus.member.R

class HomeBannerViewHolder(itemView: View, private val tabName: String, private val omsId: String) :
        BaseRViewHolder<HomeDataBean>(itemView), VideoProvider, OnThemeChangedListener {

    private val rv: RecyclerView = itemView.findViewById(R.id.store_banner_rv)
    private val bg: ImageView = itemView.findViewById(R.id.store_banner_background)
    private val headView: HomeProductHeaderLayout = itemView.findViewById(R.id.head_layout)
    private val indicator: BannerIndicatorView = itemView.findViewById(R.id.store_banner_indicator)

    /**
     * In the shown code, lm and adapter are assigned only in create, and every call on them here
     * goes through ?. or a type check.
     */
    private var lm: CrashCatchLinearLayoutManager? = null
    private var adapter: HomeBannerAdapter? = null
    /**
     * Number of details from the latest bind; it sizes the indicator decision and the start
     * position.
     */
    private var realCount: Int = 0
    /**
     * Copied from HomeEnvironment in create; bindData reads it to keep the indicator hidden on
     * tablets.
     */
    private var isPad = false

    init {
        indicator.setLightColor(itemView.context)
    }

    override fun getControlDelegate() {

    }

    override fun startPlay() {
        adapter?.updateBannerStatus(true)
    }

    override fun stopPlay() {
        adapter?.updateBannerStatus(false)
    }

    /**
     * Exceptions from the header colour setters are reported and logged instead of being rethrown.
     */
    override fun onTextColorChanged(color: String?) {
        try {
            headView.setTitleColor(color)
            headView.setMoreColor(color)
        } catch (e: Exception) {
            reportExceptionEvent(e)
            LogUtils.d(TAG, "index out of bound when set compoundDrawables of tvRightMore or tvBottomMore")
        }
    }

    /**
     * On tablets lm is a plain linear manager, so this call does nothing there.
     */
    fun startBanner() {
        if (lm is BannerLayoutManager) {
            (lm as BannerLayoutManager).onResume()
        }
    }

    fun stopBanner() {
        if (lm is BannerLayoutManager) {
            (lm as BannerLayoutManager).onPause()
        }
    }

    override fun bindData(bean: HomeDataBean?) {
        super.bindData(bean)
        // A bean without seq passes -999999 as the weight.
        adapter?.setWeight(bean?.seq ?: -999999)
        // The section at layout position 0 gets no top margin, and every later one gets 10dp.
        if (itemView.layoutParams is RecyclerView.LayoutParams) {
            (itemView.layoutParams as RecyclerView.LayoutParams).topMargin =
                    if (layoutPosition == 0) 0 else DisplayUtil.dip2px(10f)
        }
        realCount = bean?.details?.size ?: 0
        // With no details the banners are cleared and the header, background and indicator are
        // hidden before the bind stops.
        if (realCount == 0) {
            // bean?.id.toString() gives the text "null" when bean or its id is null, because
            // toString is defined on nullable receivers.
            adapter?.setContent(emptyList(), bean?.title ?: "", bean?.id.toString())
            headView.visibility = View.GONE
            bg.visibility = View.GONE
            indicator.visibility = View.GONE
            return
        }
        // The header is shown only when headerInfo exists, so a recycled holder does not keep an
        // earlier section's header.
        if (bean?.headerInfo == null) {
            headView.visibility = View.GONE
        } else {
            headView.visibility = View.VISIBLE
            headView.updateHeaderInfo(bean, tabName)
        }

        (rv.layoutManager as? BannerLayoutManager)?.setRealCount(realCount)
        adapter?.setContent(bean?.details ?: emptyList(), bean?.title ?: "", bean?.id.toString())

        // With 3 details firstPosition is 30000. The layout manager is told this value, and the
        // list jumps there below.
        val firstPosition = realCount * FIRST_POSITION_FACTOR
        (lm as? BannerLayoutManager)?.setFirstPosition(firstPosition)

        // The jump is skipped whenever the adapter reports no more than firstPosition items.
        if (adapter?.itemCount!! > firstPosition) {
            lm?.scrollToPosition(firstPosition)
        }

        // Background priority: a non-blank image URL first, then a non-blank colour, otherwise the
        // background is hidden.
        val imgUrl = bean?.styleInfo?.backgroundPic
        if (!imgUrl.isNullOrBlank()) {
            bg.visibility = View.VISIBLE
            ImageLoader.load(imgUrl, bg)
        } else {
            val color = bean?.styleInfo?.backgroundColor
            if (!color.isNullOrBlank()) {
                bg.visibility = View.VISIBLE
                // Clears any image loaded into this recycled view by an earlier bind so the
                // background colour is visible.
                bg.setImageResource(0)
                // A colour string that cannot be parsed falls back to transparent.
                bg.setBackgroundColor(ThemeUtils.parseColorSafely(color, Color.TRANSPARENT))
            } else {
                bg.visibility = View.GONE
            }
        }

        // The indicator needs at least two banners and is never shown when isPad is set.
        if (realCount >= 2 && !isPad) {
            indicator.visibility = View.VISIBLE
            indicator.bindRecyclerView(rv)
        } else {
            indicator.visibility = View.GONE
        }
    }

    /**
     * Releases the video manager held by the adapter, if there is one.
     */
    override fun destroy() {
        adapter?.getVideoManager()?.destroy()
    }

    companion object : HolderCreator {

        private const val TAG = "HomeBannerViewHolder"
        /**
         * Multiplied by realCount to get the start position in bindData.
         */
        private const val FIRST_POSITION_FACTOR = 10000

        override fun create(
                homeEnvironment: HomeEnvironment,
                parent: ViewGroup,
                viewType: Int
        ): BaseRViewHolder<HomeDataBean> {
            val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.pf_home_store_banner_layout, parent, false)
            val holder =
                    HomeBannerViewHolder(view, homeEnvironment.tabName, homeEnvironment.omsId)
            // Set here, before any bind, because bindData reads it.
            holder.isPad = homeEnvironment.isPad
            if (homeEnvironment.isPad) {
                holder.lm = CrashCatchLinearLayoutManager(parent.context, RecyclerView.HORIZONTAL, false)
                holder.adapter =
                        HomeBannerAdapter(homeEnvironment.tabName, homeEnvironment.omsId, holder.lm!!, true)
                // Tablet items use a fixed pixel width and wrap their height, and setItemMax is
                // false here but true on phones.
                holder.adapter?.setItemMax(false)
                holder.adapter?.itemLayoutWidth =
                        parent.context.resources.getDimensionPixelSize(R.dimen.pf_home_banner_item_pad_width)
                holder.adapter?.itemLayoutHeight =
                        ViewGroup.LayoutParams.WRAP_CONTENT
                val interval =
                        parent.context.resources.getDimensionPixelSize(R.dimen.pf_home_base_content_padding)
                val padding =
                        parent.context.resources.getDimensionPixelSize(R.dimen.pf_home_banner_item__padding)
                // Spaces the tablet items with the banner item padding and the content padding on
                // both sides.
                holder.rv.addItemDecoration(LinearHorizontalItemDecoration(padding, interval, interval))
            } else {
                val manager = BannerLayoutManager(
                        parent.context, holder.rv, RecyclerView.HORIZONTAL)
                holder.lm = manager
                // The manager is built with the RecyclerView itself and tuned for smooth scrolling
                // and prefetching three items.
                manager.setTimeSmooth(150.0f)
                manager.setItemPrefetchEnabled(true)
                manager.setInitialPrefetchItemCount(3)
                // The lifecycle observer is added only when the context is an AppCompatActivity;
                // otherwise startBanner and stopBanner are the only pause and resume calls.
                if (parent.context is AppCompatActivity) {
                    (parent.context as AppCompatActivity).lifecycle.addObserver(manager)
                }

                holder.adapter =
                        HomeBannerAdapter(homeEnvironment.tabName, homeEnvironment.omsId, manager)
                holder.adapter?.itemInterval =
                        parent.context.resources.getDimensionPixelSize(R.dimen.pf_home_base_content_padding)
                holder.adapter?.setItemMax(true)
                // Passes snap changes to the adapter's listener once scrolling becomes idle.
                holder.rv.addOnScrollListener(
                        SnapOnScrollListener(manager.snapHelper,
                                SnapOnScrollListener.Behavior.NOTIFY_ON_SCROLL_STATE_IDLE,
                                holder.adapter?.onScrollListener)
                )
            }
            // The manager and adapter are attached only after both branches have configured them.
            holder.rv.layoutManager = holder.lm
            holder.rv.adapter = holder.adapter
            // Inside HomeEventsActivity the banner status is switched on at creation, without
            // waiting for startPlay.
            if (parent.context is HomeEventsActivity) {
                holder.adapter?.updateBannerStatus(true)
            }
            return holder
        }
    }

}
