/*
 * Binds banner entries into a Banner widget through its BannerAdapter base, which holds the list
 * as mData, and creates one VideoCardView per page to load the picture into. Playback is delegated
 * to an OStoreBannerVideoManager, which is built during construction and driven through an
 * OStoreBannerViewpagerAction that wraps the same banner. Callers pass scroll events and
 * visibility in through getOnScrollListener and updateBannerStatus.
 */
package com.heytap.store.business.component.adapter

import android.view.ViewGroup
import com.heytap.store.base.core.splash.SplashHelper
import com.heytap.store.base.widget.banner.Banner
import com.heytap.store.base.widget.banner.adapter.BannerAdapter
import com.heytap.store.business.component.adapter.viewholder.OStoreBannerInnerViewHolder
import com.heytap.store.business.component.entity.BannerDetail
import com.heytap.store.business.component.listener.IOStoreBannerBindListener
import com.heytap.store.business.component.utils.OStoreBannerVideoManager
import com.heytap.store.business.component.widget.VideoCardView
import com.heytap.store.platform.imageloader.ImageLoader
import com.oneplus.member.R
import java.lang.ref.WeakReference

class OStoreBannerViewPagerAdapter constructor(
    bannerData:List<BannerDetail>,
    var banner: Banner<*,*>?,
    val itemCorner: Float
) : BannerAdapter<BannerDetail, OStoreBannerInnerViewHolder>(bannerData) {

    /**
     * Declared before the init block, so it already exists when initVideoManager hands it to the
     * video manager.
     */
    private val bannerAction = OStoreBannerViewpagerAction(banner)
    /**
     * lateinit, but the init block always assigns it, so it is set before any outside call.
     */
    lateinit var videoManager:OStoreBannerVideoManager
    var ioStoreBannerBindListener: IOStoreBannerBindListener? = null
    var mClickAction: ((Int, Long, Int) -> Unit)? = null
    // item的高度-宽度
    var itemLayoutWidth = ViewGroup.LayoutParams.MATCH_PARENT
    var itemLayoutHeight = ViewGroup.LayoutParams.MATCH_PARENT

    init {
        initVideoManager()
    }

    private fun initVideoManager() {
        videoManager = OStoreBannerVideoManager(bannerAction)
        SplashHelper.get().splashStatusListener.add(WeakReference(videoManager.splashStatusListener))
        // This can use mData and itemCount because the base constructor has finished before this
        // init block runs.
        videoManager.initVideoState(mData, 1, itemCount)
    }

    override fun onBindView(holder: OStoreBannerInnerViewHolder, data: BannerDetail?, position: Int, size: Int) {
        if (data == null) {
            return
        }
        val view = holder.itemView as VideoCardView
        if (data.pic != null) {
            ImageLoader.load(data.pic!!, view.imgView)
        }
        // The manager gets the adapter position; the listener below gets that position first and
        // bannerAction's real position second.
        videoManager.onBindViewHolder(view, position)
        val realPosition = bannerAction.getRealPosition(position)
        holder.itemView.contentDescription = data.title
        ioStoreBannerBindListener?.onBindViewHolder(holder, position, realPosition)
    }

    override fun onCreateHolder(parent: ViewGroup, viewType: Int): OStoreBannerInnerViewHolder {
        val view = VideoCardView(parent.context,corner = itemCorner)
        view.layoutParams = ViewGroup.MarginLayoutParams(itemLayoutWidth, itemLayoutHeight).apply {
            // Both margins always use the content padding here; this adapter offers no margin
            // override and no height adjustment.
            marginStart = parent.context.resources.getDimensionPixelSize(R.dimen.pf_heytap_business_widget_base_content_padding)
            marginEnd = parent.context.resources.getDimensionPixelSize(R.dimen.pf_heytap_business_widget_base_content_padding)
        }
        ioStoreBannerBindListener?.onCreateViewHolder(view)
        return OStoreBannerInnerViewHolder(view)
    }

    fun getOnScrollListener() = videoManager.onScrollListener

    fun updateBannerStatus(visibleAndFocus:Boolean){
        videoManager.updateBannerStatus(visibleAndFocus)
    }
}
