/*
 * Feeds an endlessly looping banner of image and video cards built from BannerDetail items. With
 * two or more items it reports Int.MAX_VALUE pages and folds every adapter position back onto
 * dataLists with a modulo, so scrolling never reaches an end. Each page is a VideoCardView, and
 * binding loads its picture, hands it to OStoreBannerVideoManager and wires clicks to
 * mClickAction. The video manager is built during construction and also receives splash status
 * changes and the snap-scroll events that getOnScrollListener exposes.
 */
package com.heytap.store.business.component.adapter.banner

import android.app.Activity
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.heytap.store.base.core.splash.SplashHelper
import com.heytap.store.base.widget.recycler.OnSnapPositionChangeListener
import com.heytap.store.business.component.adapter.OStoreBannerViewAction
import com.heytap.store.business.component.adapter.viewholder.OStoreBannerInnerViewHolder
import com.heytap.store.business.component.entity.BannerDetail
import com.heytap.store.business.component.listener.IOStoreBannerBindListener
import com.heytap.store.business.component.utils.OStoreBannerVideoManager
import com.heytap.store.business.component.widget.VideoCardView
import com.heytap.store.business.component.widget.banner.OStoreBannerView
import com.heytap.store.platform.imageloader.ImageLoader
import com.oneplus.member.R
import java.lang.ref.WeakReference

class OStoreBannerViewAdapter(val dataLists:MutableList<BannerDetail>,val banner:OStoreBannerView,val itemCorner:Float): RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * These sizes apply to cards created afterwards; changing them does not resize cards that
     * already exist.
     */
    var itemLayoutWidth: Int = ViewGroup.LayoutParams.MATCH_PARENT
    var itemLayoutHeight: Int = ViewGroup.LayoutParams.MATCH_PARENT
    lateinit var videoManager:OStoreBannerVideoManager
    var ioStoreBannerBindListener:IOStoreBannerBindListener? = null
    /**
     * Declared before the init block because initVideoManager passes it to the video manager while
     * the object is still being constructed.
     */
    private val bannerAction = OStoreBannerViewAction(banner)

    var mClickAction:((Int, Long,Int) -> Unit)? = null

    init {
        initVideoManager()
    }

    private fun initVideoManager(){
        videoManager = OStoreBannerVideoManager(bannerAction).apply {
            // The splash helper's list holds the manager's listener only through a WeakReference.
            SplashHelper.get().splashStatusListener.add(WeakReference(this.splashStatusListener))
            // itemCount here is already 0, 1 or Int.MAX_VALUE, computed from the list as it was at
            // construction time.
            this.initVideoState(dataLists,
                3,itemCount)
        }
    }

    fun getRealCount(): Int = dataLists.size

    override fun getItemCount(): Int {
        // Zero items show nothing and one item shows a single static page; only two or more items
        // loop.
        return if(dataLists.isEmpty()) 0 else if (dataLists.size == 1) 1 else Int.MAX_VALUE
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        holder?.itemView?.context?.let{
            // Nothing is bound when the context is not an Activity or the Activity is destroyed,
            // so the holder keeps its previous content.
            if(it is Activity){
                if(it.isDestroyed){
                    return
                }
                // Maps the virtual position onto the list: with 3 items, position 7 shows item 1.
                val newPosition = position % dataLists.size
                val data = dataLists.getOrNull(newPosition)?:return
                // The cast holds because onCreateViewHolder always creates a VideoCardView.
                val imgView = holder.itemView as VideoCardView
                data?.pic?.let {
                    ImageLoader.load(it, imgView.imgView)
                }
                // The video manager receives the virtual position, not the list index.
                videoManager?.onBindViewHolder(imgView,position)
                holder.itemView.contentDescription = data.title
                holder.itemView.setOnClickListener {
                    // Reports code 2, the virtual position and the list index.
                    mClickAction?.invoke(2,position.toLong(),newPosition)
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        var holder = OStoreBannerInnerViewHolder(VideoCardView(parent.context,corner =itemCorner).apply {
            layoutParams = ViewGroup.MarginLayoutParams(itemLayoutWidth,itemLayoutHeight).apply {
                this.marginStart = parent.context.resources.getDimensionPixelSize(R.dimen.pf_heytap_business_widget_base_content_padding)
                this.marginEnd = parent.context.resources.getDimensionPixelSize(R.dimen.pf_heytap_business_widget_base_content_padding)
            }
            // Lets the listener adjust the card before it is wrapped in a holder.
            ioStoreBannerBindListener?.onCreateViewHolder(this)
        })
        return holder
    }

    fun getOnScrollListener(): OnSnapPositionChangeListener? {
        return videoManager?.onScrollListener
    }

    fun updateBannerStatus(status: Boolean) {
        videoManager?.updateBannerStatus(status)
    }
}
