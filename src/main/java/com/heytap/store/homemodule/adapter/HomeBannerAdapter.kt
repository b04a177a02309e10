/*
 * The adapter keeps one list of pages and maps every adapter position to a page by the remainder
 * (position % page count). setContent replaces the pages, resets the video manager's state for
 * them and redraws the list. Binding shows the picture or the video cover, hands the position to
 * the video manager, and wires exposure and click reporting for that page. The bannerAction object
 * is how the video manager asks the layout manager which position is shown and pauses or resumes
 * the banner. setItemMax and the item size fields are read when counting and creating holders, so
 * set them before the list lays out.
 */
package com.heytap.store.homemodule.adapter

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.heytap.store.base.core.util.deeplink.interceptor.LoginInterceptor
import com.heytap.store.base.widget.recycler.BannerLayoutManager
import com.heytap.store.base.widget.recycler.OnSnapPositionChangeListener
import com.heytap.store.homemodule.data.HomeItemDetail
import com.heytap.store.homemodule.listener.IBannerAction
import com.heytap.store.homemodule.statistics.StoreExposureUtils
import com.heytap.store.homemodule.statistics.bindExposure
import com.heytap.store.homemodule.statistics.statisticAdClick
import com.heytap.store.homemodule.utils.BannerVideoManager
import com.heytap.store.homemodule.utils.jumpDeepLinkAndReport
import com.heytap.store.homemodule.widget.VideoCardView
import com.heytap.store.platform.imageloader.ImageLoader
import com.oneplus.member.R

/**
 * The pages of the home banner (module 801). On a phone the pages repeat without end so the banner can
 * turn both ways ([BannerLayoutManager] maps a position back to its page); on a pad they sit in a row.
 * Pages with a video play it through the video manager while the banner is shown.
 */
class HomeBannerAdapter @JvmOverloads constructor(
    private val tabName: String,
    private val omsId: String,
    private val layoutManager: LinearLayoutManager,
    private val isPad: Boolean = false
) : RecyclerView.Adapter<HomeBannerAdapter.PageHolder>() {

    private val pages = ArrayList<HomeItemDetail>()
    private var title = ""
    private var moduleId = ""
    /**
     * Reported as the module weight with every exposure and click until setWeight replaces it.
     */
    private var weight = -999999

    /** True: a page fills the banner and the pages repeat; false: fixed-size pages in a row. */
    private var itemMax = true

    /**
     * Read only in onCreateViewHolder, so a later change reaches only holders created after it.
     */
    var itemLayoutWidth: Int = ViewGroup.LayoutParams.MATCH_PARENT
    var itemLayoutHeight: Int = ViewGroup.LayoutParams.MATCH_PARENT

    /** Gap between two pages, in px. */
    var itemInterval: Int = 0

    private val bannerAction = object : IBannerAction {
        // Null when the list uses a plain LinearLayoutManager, as on a pad; each call below then
        // falls back to the linear manager's answer or to a neutral value.
        private val banner get() = layoutManager as? BannerLayoutManager
        override fun getFirstPosition(): Int = banner?.firstPosition ?: 0
        // Without the banner manager, the first visible item stands for the current page.
        override fun getCurrentPosition(): Int = banner?.currentPosition ?: layoutManager.findFirstVisibleItemPosition()
        // Without the banner manager positions do not repeat, so a position is already its page
        // index.
        override fun getRealPosition(position: Int): Int = banner?.getRealPosition(position) ?: position
        // A position counts as available only while its view is laid out.
        override fun available(position: Int): Boolean = layoutManager.findViewByPosition(position) != null
        override fun findViewByPosition(position: Int): View? = layoutManager.findViewByPosition(position)
        override fun pause() {
            banner?.pause()
        }
        override fun resume() {
            banner?.resume()
        }
    }

    /**
     * Built once with the action above; setContent only resets its state for new pages.
     */
    private val videoManager = BannerVideoManager(bannerAction)

    /** Tells the video manager which page the banner settled on. */
    val onScrollListener: OnSnapPositionChangeListener = videoManager.onScrollListener

    /**
     * Changing it does not notify the list, so call it before content is set or laid out.
     */
    fun setItemMax(itemMax: Boolean) {
        this.itemMax = itemMax
    }

    fun setWeight(weight: Int) {
        this.weight = weight
    }

    fun setContent(list: List<HomeItemDetail>, title: String, id: String) {
        pages.clear()
        pages.addAll(list)
        this.title = title
        this.moduleId = id
        // Reset before notifyDataSetChanged, so holders rebound for the new pages meet video state
        // that matches them.
        videoManager.initVideoState(pages, BannerVideoManager.DATA_TYPE_HOME_DATA, BannerVideoManager.DATA_TYPE_HOME_DATA)
        notifyDataSetChanged()
    }

    fun getVideoManager(): BannerVideoManager = videoManager

    /** Plays the shown page's video while the banner is visible, and stops it otherwise. */
    fun updateBannerStatus(isVisible: Boolean) {
        videoManager.updateBannerStatus(isVisible)
    }

    /**
     * With itemMax and 3 pages the count is Int.MAX_VALUE and position 7 shows page 7 % 3 = 1; one
     * page, or row mode, gives the real count, so a single page never repeats.
     */
    override fun getItemCount(): Int = if (itemMax && pages.size > 1) Int.MAX_VALUE else pages.size

    override fun getItemViewType(position: Int): Int =
        if (pages[realPosition(position)].video.isEmpty()) TYPE_IMAGE else TYPE_VIDEO

    /**
     * Guards the division when pages are empty; with no pages the count is 0 and nothing is bound.
     */
    private fun realPosition(position: Int) = if (pages.isEmpty()) 0 else position % pages.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PageHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.pf_home_banner_item, parent, false)
        // Replaces the inflated layout params with the configured size; only the row mode adds the
        // gap as end margin.
        view.layoutParams = RecyclerView.LayoutParams(itemLayoutWidth, itemLayoutHeight).apply {
            if (!itemMax) marginEnd = itemInterval
        }
        return PageHolder(view)
    }

    override fun onBindViewHolder(holder: PageHolder, position: Int) {
        val realPosition = realPosition(position)
        val page = pages[realPosition]
        if (page.video.isEmpty()) {
            holder.video.visibility = View.GONE
            ImageLoader.load(page.pic).into(holder.image)
        } else {
            holder.video.visibility = View.VISIBLE
            holder.video.setImgUrl(page.pic)
        }
        // Gets the adapter position, not the page index, so it can match the layout manager's
        // positions.
        videoManager.onBindViewHolder(holder.itemView, position)
        val moduleName = StoreExposureUtils.getModuleName(holder.itemView.context, tabName, title)
        bindExposure(
            holder.itemView, module = moduleName, moduleCode = moduleId, adPosition = realPosition.toString(),
            adId = page.id.toString(), adName = page.title, omsId = omsId, weight = weight, transparent = page.transparent
        )
        // The listener captures this bind's page and index, so each rebind replaces it.
        holder.itemView.setOnClickListener { view ->
            val activity = view.context as? Activity ?: return@setOnClickListener
            // Pages flagged isLogin pass a login interceptor first; the click is reported in the
            // callback after the jump.
            jumpDeepLinkAndReport(activity, page.link, if (page.isLogin) LoginInterceptor() else null) {
                statisticAdClick(
                    module = moduleName, moduleCode = moduleId, adPosition = realPosition.toString(),
                    adId = page.id.toString(), adName = page.title, omsId = omsId, weight = weight,
                    transparent = page.transparent
                )
            }
        }
    }

    class PageHolder(view: View) : RecyclerView.ViewHolder(view) {
        val image: ImageView = view.findViewById(R.id.home_banner_image)
        val video: VideoCardView = view.findViewById(R.id.home_banner_video)
    }

    private companion object {
        /**
         * Both types inflate the same layout; they only differ in which child the bind shows.
         */
        const val TYPE_IMAGE = 1
        const val TYPE_VIDEO = 2
    }
}
