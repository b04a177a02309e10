/*
 * Shows a swipeable home-page banner row inside a RecyclerView, where the inflated root view is
 * itself the Banner. bindData sizes the banner, builds a new HomeBannerAdapter that picks an image
 * or video page per item, binds the page indicator, and registers one page callback. That callback
 * reports background color, navigation style and ad exposure for each selected page. start, stop
 * and reset are called from outside to control autoplay. The VideoProvider methods forward to the
 * adapter's BannerVideoManager, which also tracks whether a video is playing.
 */
package com.heytap.store.homemodule.adapter.viewholder

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.annotation.ColorInt
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.heytap.store.base.core.splash.SplashHelper
import com.heytap.store.base.core.util.DisplayUtil
import com.heytap.store.base.core.util.deeplink.interceptor.LoginInterceptor
import com.heytap.store.base.core.util.exposure.Exposure
import com.heytap.store.base.core.util.exposure.ExposureUtil
import com.heytap.store.base.core.util.statistics.StatisticsUtil
import com.heytap.store.base.core.util.statistics.bean.SensorsBean
import com.heytap.store.base.core.util.statistics.bean.StatisticsBean
import com.heytap.store.base.widget.banner.Banner
import com.heytap.store.base.widget.banner.adapter.BannerAdapter
import com.heytap.store.base.widget.recycler.BannerIndicatorView
import com.heytap.store.base.widget.recycler.OnSnapPositionChangeListener
import com.heytap.store.base.widget.recyclerview.BaseRViewHolder
import com.heytap.store.business.component.utils.OStoreImageSizeUtil
import com.heytap.store.homemodule.adapter.HolderCreator
import com.heytap.store.homemodule.adapter.HomeEnvironment
import com.heytap.store.homemodule.adapter.delegate.VideoProvider
import com.heytap.store.homemodule.data.HomeDataBean
import com.heytap.store.homemodule.data.HomeItemDetail
import com.heytap.store.homemodule.data.protobuf.BannerDetails
import com.heytap.store.homemodule.listener.impl.HomeParallaxBannerAction
import com.heytap.store.homemodule.statistics.HomeExposureJson
import com.heytap.store.homemodule.statistics.StoreExposureUtils
import com.heytap.store.homemodule.utils.BannerVideoManager
import com.heytap.store.homemodule.utils.jumpDeepLinkAndReport
import com.heytap.store.homemodule.utils.ThemeUtils
import com.heytap.store.homemodule.utils.scanForActivity
import com.heytap.store.homemodule.widget.VideoCardView
import com.heytap.store.platform.imageloader.ImageLoader
import com.oneplus.member.R
import java.lang.ref.WeakReference

class HomeParallaxBannerHolder : BaseRViewHolder<HomeDataBean>, VideoProvider {
    /**
     * Copies tabType and pageChangeListener from the environment right after construction, so both
     * are set before the first bindData.
     */
    companion object : HolderCreator {
        override fun create(homeEnvironment: HomeEnvironment, parent: ViewGroup, viewType: Int): BaseRViewHolder<HomeDataBean> {
            val itemView = LayoutInflater.from(parent.context).inflate(R.layout.pf_home_store_item_parallax_banner_layout, parent, false)
            return HomeParallaxBannerHolder(itemView, homeEnvironment.tabName, homeEnvironment.omsId, homeEnvironment.isAdapterPageBegunVisible).also {
                it.tabType = homeEnvironment.tabType
                it.pageChangeListener = homeEnvironment.pageChangeListener
            }
        }
    }

    var adapter: HomeBannerAdapter? = null
    var pageChangeListener: PageChangeCallBack? = null
    /**
     * When true, changeBgColor reports nothing. The value is also handed to each adapter when
     * bindData creates it, so a later change does not reach an adapter that already exists.
     */
    var hasRefreshBgTheme: Boolean = false
    var tabType = 1
    private var banner: Banner<BannerDetails, HomeBannerAdapter>? = null
    private var vPageIndicator: BannerIndicatorView? = null
    /**
     * Real index of the last exposed page, starting at -1 so that the first report always goes
     * through; exposure uses it to skip repeat reports of the same page.
     */
    private var exposurePosition = -1
    /**
     * Kept so that a rebind can unregister the previous callback first; otherwise every bindData
     * would add another listener and each page change would be reported several times.
     */
    private var pageCallback: ViewPager2.OnPageChangeCallback? = null
    val isAdapterPageVisible: Boolean
    val tabName: String
    val omsId: String

    constructor(itemView: View, tabName: String, omsId: String, isAdapterPageVisible: Boolean) : super(itemView) {
        // The layout root must be a Banner, or this cast throws when the holder is created.
        @Suppress("UNCHECKED_CAST")
        banner = itemView as Banner<BannerDetails, HomeBannerAdapter>
        this.vPageIndicator = getView(R.id.page_indicator)
        this.tabName = tabName
        this.omsId = omsId
        this.isAdapterPageVisible = isAdapterPageVisible
        // Autoplay starts off when the page is not visible yet; start() turns it back on.
        if (!isAdapterPageVisible) {
            banner?.isAutoLoop(false)
        }
        vPageIndicator?.setLightColor(itemView.context)
    }

    override fun getControlDelegate() {
    }

    /**
     * Looks up the detail by real index and passes Color.TRANSPARENT as the fallback to
     * parseColorSafely, reporting the color together with the current item height.
     */
    private fun changeBgColor(position: Int?) {
        if (!hasRefreshBgTheme) {
            position?.let {
                pageChangeListener?.onBackgroundColorChanged(
                        ThemeUtils.parseColorSafely(data?.details?.getOrNull(it)?.backgroundColor ?: "", Color.TRANSPARENT), itemView.layoutParams.height)
            }
        }
    }

    /**
     * Takes a raw ViewPager2 position. In an infinite loop, positions 0 and itemCount-1 are the
     * padding copies and are skipped; otherwise the real index is position - 1. Example: with 3
     * real pages, itemCount is 5, so position 1 reports index 0 and position 4 is ignored. Module
     * and id come from the bound data, while weight comes from the data argument.
     */
    private fun exposure(position: Int?, data: HomeDataBean?) {
        position?.let {
            banner?.let {
                var res = false
                if (it.isInfiniteLoop && (position == 0 || position + 1 == it.itemCount)) {
                    res = true
                }
                if (res) {
                    return
                }
                if (exposurePosition == position - 1) {
                    return
                }

                exposurePosition = position - 1
                val json = HomeExposureJson()
                val detail: HomeItemDetail? = this@HomeParallaxBannerHolder.data?.details?.get(exposurePosition)
                json.setModule(StoreExposureUtils.getModuleName(context, tabName, this@HomeParallaxBannerHolder.data?.title ?: ""))
                json.module_code = (this@HomeParallaxBannerHolder.data?.id).toString()
                json.setAdPosition(exposurePosition.toString())
                json.setAdId(detail?.id?.toString() ?: "")
                json.setAdName(detail?.title ?: "")
                json.setCode(omsId)
                // The weight falls back to -999999 when the bean or its seq is null.
                json.setWeight(data?.seq ?: -999999)
                json.transParent = detail?.transparent ?: ""
                ExposureUtil.getInstance().statisticsExposure(Exposure("storeapp_ad_exp", json.homeExposureJson))
            }
        }
    }

    fun stop() {
        banner?.stop()
    }

    /**
     * Reports exposure for the current page and re-enables looping. Autoplay restarts only if an
     * adapter exists and its video manager reports that no video is playing, so a playing video is
     * not scrolled away.
     */
    fun start() {
        exposure(banner?.viewPager2?.currentItem, data)
        banner?.isAutoLoop(true)
        if (adapter != null && adapter?.mBannerVideoManager != null && adapter?.mBannerVideoManager?.isHavePlaying == false) {
            banner?.start()
        }
    }

    /**
     * Re-applies the current item without animation, which snaps the pager back onto its page.
     */
    fun reset() {
        banner?.let { bannerHolder ->
            bannerHolder.setCurrentItem(bannerHolder.currentItem, false)
        }
    }

    override fun bindData(bean: HomeDataBean) {
        super.bindData(bean)
        // Keeps the current page as the start position, so that a rebind does not jump back to the
        // first page.
        if (banner != null && banner?.currentItem != 0) {
            banner?.setStartPosition(banner?.currentItem ?: 0)
        }
        // Only runs when a banner height is styled. That dp value is the default, but when any
        // details exist, the height is taken from the scaled size of the first detail's picture;
        // the width always matches the screen.
        bean.styleInfo?.bannerHeight?.let {
            val bannerHeight = it.toInt()
            val layoutParams: ViewGroup.LayoutParams? = banner?.layoutParams

            var homeBannerHeight = DisplayUtil.dip2px(itemView.context, bannerHeight)
            val homeBannerWith = DisplayUtil.getScreenWidth(itemView.context)
            if (bean.details?.isNotEmpty() == true) {
                homeBannerHeight = OStoreImageSizeUtil.getImageScaleHeight(bean.details?.get(0)?.pic, itemView.context)
            }
            layoutParams?.height = homeBannerHeight
            layoutParams?.width = homeBannerWith
            banner?.layoutParams = layoutParams
        }

        // A fresh adapter is built on every bind, and it is null when the bean has no details;
        // rounded corners are enabled only when styleFillet is 1.
        adapter = bean.details?.let { HomeBannerAdapter(it, banner, bean.headerInfo?.styleFillet == 1, tabType, hasRefreshBgTheme) }
        changeBgColor(0)
        // Adapter position 1 maps to real index 0 in the looped layout, so this exposes the first
        // banner, and only when the page is already visible.
        if (isAdapterPageVisible) {
            exposure(1, bean)
        }

        banner?.setAdapter(adapter)
        // 轮播图少于两张隐藏指示器
        banner?.let {
            // Shows the indicator only when there is more than one real page.
            if (it.realCount > 1) {
                vPageIndicator?.visibility = View.VISIBLE
                vPageIndicator?.bindBanner(banner!!)
            } else {
                vPageIndicator?.visibility = View.GONE
            }
            vPageIndicator?.bindBanner(it)
        }

        pageCallback?.let { banner?.viewPager2?.unregisterOnPageChangeCallback(it) }
        banner?.viewPager2?.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                // Tells the video manager about the snap first. Color and navigation style use the
                // real index, while exposure receives the raw position because it does its own
                // mapping.
                adapter?.getOnScrollListener()?.onSnapPositionChange(position)
                val realPosition = adapter!!.getRealPosition(position)
                changeBgColor(realPosition)
                exposure(position, bean)
                val detail = bean.details?.getOrNull(realPosition)
                pageChangeListener?.onNavigateStyleChanged(detail?.navigateStyle, realPosition, detail?.id?.toInt())
            }
        }.also { pageCallback = it })
        // Clicks are ignored when the item has no link or no activity is found. Items flagged
        // isLogin add a LoginInterceptor, and the reporting lambda passed to jumpDeepLinkAndReport
        // sends a click statistic plus a storeapp_ad_clk event with the same fields as the
        // exposure event.
        banner?.setOnBannerListener { data: HomeItemDetail?, position: Int ->
            val activity = context?.scanForActivity()
            var interceptor: LoginInterceptor? = null
            if (data?.link == null || activity == null) {
                return@setOnBannerListener
            }
            if (data.isLogin) {
                interceptor = LoginInterceptor()
            }
            activity.jumpDeepLinkAndReport(data.link, interceptor) {
                StatisticsBean("301108", "802").setPageCode("0").setCardCode("banner").setItemPos(position.toString()).setItemId(data.id.toString()).statistics()
                SensorsBean().apply {
                    setValue("module", StoreExposureUtils.getModuleName(context, tabName, this@HomeParallaxBannerHolder.data.title))
                    setValue("module_code", (this@HomeParallaxBannerHolder.data?.id).toString())
                    setValue("adId", data.id.toString())
                    setValue("adName", data.title)
                    setValue("adPosition", position.toString())
                    setValue("code", omsId)
                    setValue("weight", bean.seq)
                    setValue("transparent", data.transparent)
                }.apply {
                    StatisticsUtil.sensorsStatistics("storeapp_ad_clk", this)
                }
            }
        }
    }

    override fun destroy() {
        banner?.adapter?.destroy()
    }

    /**
     * startPlay passes true and stopPlay passes false to the adapter's updateBannerStatus.
     */
    override fun startPlay() {
        banner?.adapter?.updateBannerStatus(true)
    }

    override fun stopPlay() {
        banner?.adapter?.updateBannerStatus(false)
    }

    /**
     * Builds its BannerVideoManager during construction and registers the manager's splash
     * listener through a WeakReference, so SplashHelper does not keep the manager alive. The video
     * state is initialised with the full data list, the video type constant and the item count.
     */
    class HomeBannerAdapter(list: List<HomeItemDetail>, var banner: Banner<*, *>?, var roundAngle: Boolean, var tabType: Int = 1, private val hasRefreshBgTheme: Boolean) :
            BannerAdapter<HomeItemDetail, BannerHolder>(list) {
        private val VIDEO_TYPE = 1
        private val IMAGE_TYPE = 2
        var mBannerVideoManager: BannerVideoManager? = null

        init {
            initVideoManager()
        }

        private fun initVideoManager() {
            val manager = BannerVideoManager(HomeParallaxBannerAction(banner), tabType)
            SplashHelper.get().splashStatusListener.add(WeakReference(manager.splashStatusListener))
            manager.initVideoState(mData, VIDEO_TYPE, itemCount)
            mBannerVideoManager = manager
        }

        /**
         * Uses the real position, so looped copies get the same type as their source item; a null
         * or empty video field means an image page.
         */
        override fun getItemViewType(position: Int): Int = if (getData(getRealPosition(position)).video.isNullOrEmpty()) IMAGE_TYPE else VIDEO_TYPE

        /**
         * Both branches hand the page view and position to the video manager. Video pages also get
         * the picture URL, and image pages show a placeholder in the item's background color, with
         * white as the fallback, until the picture loads.
         */
        override fun onBindView(holder: BannerHolder, data: HomeItemDetail, position: Int, size: Int) {
            if (holder.itemViewType == VIDEO_TYPE) {
                mBannerVideoManager?.onBindViewHolder(holder.videoView!!, position)
                holder.videoView?.setImgUrl(data.pic)
            } else {
                mBannerVideoManager?.onBindViewHolder(holder.itemView, position)
                ImageLoader.load(data.pic).placeholder(ColorDrawable(ThemeUtils.parseColorSafely(data.backgroundColor, Color.WHITE))).into(holder.background!!)
            }
        }

        /**
         * Pages are built in code to fill the banner, and images are stretched with FIT_XY to the
         * size set in bindData.
         */
        override fun onCreateHolder(parent: ViewGroup, viewType: Int): BannerHolder {
            return if (viewType == VIDEO_TYPE) {
                val holder = VideoCardView(parent.context)
                holder.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
                BannerHolder(holder)
            } else {
                val imageView = ImageView(parent.context).apply {
                    layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
                    scaleType = ImageView.ScaleType.FIT_XY
                }
                BannerHolder(imageView)
            }
        }

        fun destroy() {
            mBannerVideoManager?.destroy()
        }

        fun getOnScrollListener(): OnSnapPositionChangeListener? {
            return mBannerVideoManager?.onScrollListener
        }

        fun updateBannerStatus(isStop: Boolean) {
            mBannerVideoManager?.updateBannerStatus(isStop)
        }
    }

    /**
     * Exactly one of background or videoView is set, depending on the view type, and onBindView
     * relies on this through its non-null assertions.
     */
    class BannerHolder : RecyclerView.ViewHolder {
        var background: ImageView? = null
        var videoView: VideoCardView? = null

        constructor(view: View) : super(view) {
            if (view is ImageView) {
                background = view
                // Force dark is turned off so that system dark mode does not alter the banner
                // images.
                background!!.isForceDarkAllowed = false
            }
            if (view is VideoCardView) {
                videoView = view
            }
        }
    }

    /**
     * Implemented by the host page: it receives each page's background color with the banner
     * height, and the navigation style with the real index and item id.
     */
    interface PageChangeCallBack {
        fun onBackgroundColorChanged(@ColorInt color: Int, height: Int)
        fun onNavigateStyleChanged(style: Int?, position: Int, bannerId: Int?)
    }
}
