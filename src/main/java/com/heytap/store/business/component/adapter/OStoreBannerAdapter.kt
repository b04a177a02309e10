/*
 * Feeds banner entries into a RecyclerView paged by a BannerLayoutManager and reports an
 * effectively endless item count so that positions wrap around the list. setContent stores the
 * data, works out a shared card height from the first entry's picture, and hands the list to an
 * OStoreBannerVideoManager. onCreateViewHolder and onBindViewHolder then size each VideoCardView,
 * load its picture and pass the view to that same manager. Scroll and visibility events reach the
 * manager through getOnScrollListener and updateBannerStatus.
 */
package com.heytap.store.business.component.adapter

import android.graphics.Bitmap
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.heytap.store.base.core.splash.SplashHelper
import com.heytap.store.base.core.util.ImageSizeUtil
import com.heytap.store.base.widget.recycler.BannerLayoutManager
import com.heytap.store.business.component.adapter.viewholder.OStoreBannerInnerViewHolder
import com.heytap.store.business.component.entity.BannerDetail
import com.heytap.store.business.component.listener.IOStoreBannerBindListener
import com.heytap.store.business.component.listener.IOStoreBannerVideoAction
import com.heytap.store.business.component.utils.OStoreBannerVideoManager
import com.heytap.store.business.component.utils.OStoreImageSizeUtil
import com.heytap.store.business.component.widget.VideoCardView
import com.heytap.store.platform.imageloader.ImageLoader
import com.heytap.store.platform.imageloader.SimpleRequestListener
import com.heytap.store.platform.tools.ContextGetterUtils
import com.oneplus.member.R
import java.lang.ref.WeakReference

class OStoreBannerAdapter constructor(
    lm: BannerLayoutManager,
    val itemCorner: Float,
    oStoreBannerVideoAction: IOStoreBannerVideoAction? = null
) : RecyclerView.Adapter<OStoreBannerInnerViewHolder>() {

    /**
     * Backing list for the banner; setContent replaces it as a whole, and onBindViewHolder reads
     * it modulo its size.
     */
    private val bannerData = mutableListOf<BannerDetail>()
    private val bannerAction = OStoreBannerAction(lm)
    /**
     * Public, so callers reach the same manager that binds every card; it also receives the
     * optional video callback given to the constructor.
     */
    val videoManager = OStoreBannerVideoManager(bannerAction, oStoreBannerVideoAction)
    var ioStoreBannerBindListener: IOStoreBannerBindListener? = null

    /**
     * Invoked on a card click with a fixed first argument of 2, then the unbounded adapter
     * position, then the wrapped data index.
     */
    var mClickAction: ((Int, Long, Int) -> Unit)? = null
    /**
     * When true, every card takes the height computed from the first entry in setContent instead
     * of a height derived from its own picture.
     */
    var itemHeightIsFirstHeight = false
    var scaleType = ImageView.ScaleType.FIT_XY
    // item的默认高度
    var itemDefaultHeight = 0.0f
    /**
     * Height shared by newly created cards; it stays zero until setContent sets it, and
     * onCreateViewHolder treats zero as unset in the MATCH_PARENT case.
     */
    private var itemHeight = 0
    // item的高度-宽度
    var itemLayoutWidth = ViewGroup.LayoutParams.MATCH_PARENT
    var itemLayoutHeight = ViewGroup.LayoutParams.MATCH_PARENT
    /**
     * Null makes both side margins fall back to the content padding dimension.
     */
    var itemMargin: Int? = null
    // 是否在图片加载成功前展示占位图
    var needPlaceholder = false

    init {
        // The splash helper is given only a weak reference, so the listener stays reachable only
        // while this adapter's videoManager holds it.
        SplashHelper.get().splashStatusListener.add(WeakReference(videoManager.splashStatusListener))
    }

    override fun getItemCount(): Int {
        // Zero or one entry gives an exact count; with two or more the count is Int.MAX_VALUE so
        // the user can keep swiping, and onBindViewHolder folds each position back with a modulo.
        if (bannerData.isNullOrEmpty()) return 0 else if (bannerData.size == 1) return 1
        return Int.MAX_VALUE
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): OStoreBannerInnerViewHolder {
        val view = VideoCardView(parent.context,corner = itemCorner)
        view.layoutParams = ViewGroup.MarginLayoutParams(itemLayoutWidth, itemLayoutHeight).apply {
            marginStart = itemMargin?:parent.context.resources.getDimensionPixelSize(R.dimen.pf_heytap_business_widget_base_content_padding)
            marginEnd = itemMargin?:parent.context.resources.getDimensionPixelSize(R.dimen.pf_heytap_business_widget_base_content_padding)
            // 如果不是主动设置了高度
            if (itemHeightIsFirstHeight) {
                height = itemHeight
            }else if(itemLayoutHeight == ViewGroup.LayoutParams.MATCH_PARENT && itemHeight != 0){
                height = itemHeight
            }
        }
        ioStoreBannerBindListener?.onCreateViewHolder(view)
        return OStoreBannerInnerViewHolder(view)
    }

    override fun onBindViewHolder(holder: OStoreBannerInnerViewHolder, realPosition: Int) {
        // Example: with 3 entries, adapter position 7 binds entry 1; the list is empty only while
        // the count is 0, so this modulo never divides by zero during a bind.
        val position = realPosition % bannerData.size
        val itemData = bannerData.getOrNull(position) ?: return
        val view = holder.itemView as VideoCardView
        // Height priority: first the shared first-entry height, then for MATCH_PARENT a height
        // scaled from this entry's picture given twice the content padding, otherwise the fixed
        // itemLayoutHeight.
        if(itemHeightIsFirstHeight){
            view.layoutParams.height = itemHeight
        }else if(itemLayoutHeight == ViewGroup.LayoutParams.MATCH_PARENT){
            val scaleHeight =
                itemData.pic?.let {
                    OStoreImageSizeUtil.getImageScaleHeight(
                        it,
                        view.context.resources.getDimensionPixelSize(R.dimen.pf_heytap_business_widget_base_content_padding) * 2,
                        view.context
                    )
                }
            // A missing picture or a non-positive scaled height leaves whatever height the
            // recycled view already had.
            if ((scaleHeight ?: 0) > 0) {
                view.layoutParams.height = scaleHeight!!
            }
        }else{
            view.layoutParams.height = itemLayoutHeight
        }
        if (itemData.pic != null) {
            // The image is cleared and centred first so a recycled card does not show the previous
            // entry's picture while the placeholder is visible.
            if (needPlaceholder) {
                view.imgView.setImageBitmap(null)
                view.imgView.scaleType = ImageView.ScaleType.FIT_CENTER
                ImageLoader.load(itemData.pic!!).placeholder(
                    com.oneplus.member.R.drawable.pf_heytap_business_widget_card_placeholder_image
                ).into(view.imgView, object : SimpleRequestListener() {
                    override fun onFailure(error: Throwable?) {
                        super.onFailure(error)
                        view.imgView.scaleType = ImageView.ScaleType.FIT_CENTER
                    }

                    // The bitmap is set by hand here, and the configured scaleType applies only
                    // once a real bitmap arrives; a null result keeps the centred placeholder
                    // look.
                    override fun onReady(bitmap: Bitmap?) {
                        super.onReady(bitmap)
                        // 图片为空时，设置为居中显示占位图
                        if (bitmap != null) {
                            view.imgView.scaleType = scaleType
                            view.imgView.setImageBitmap(bitmap)
                        } else {
                            view.imgView.scaleType = ImageView.ScaleType.FIT_CENTER
                        }
                    }
                })
            } else {
                view.imgView.scaleType = scaleType
                ImageLoader.load(itemData.pic!!).into(view.imgView)
            }
        }
        // The manager gets the unbounded adapter position, not the wrapped data index.
        videoManager.onBindViewHolder(view, realPosition)
        holder.itemView.contentDescription = itemData.title
        holder.itemView.setOnClickListener {
            mClickAction?.invoke(2, realPosition.toLong(), position)
        }
        // The listener receives the unbounded position first and the wrapped data index second.
        ioStoreBannerBindListener?.onBindViewHolder(holder, realPosition, position)
    }

    fun setContent(data: List<BannerDetail>) {
        // An empty or null list is ignored, which leaves the current entries and height untouched.
        if(data.isNullOrEmpty()){
            return
        }
        // Example: a viewWidth of 1000 and a 500x250 picture give 1000 / 500 * 250 = 500; an
        // unknown picture width or a zero viewWidth yields 0, which falls back to
        // itemDefaultHeight.
        if(itemHeightIsFirstHeight){
            val pic = data[0].pic
            if (pic != null) {
                val imageSize = ImageSizeUtil.getImageSize(pic)
                if (imageSize[1] > 0) {
                    itemHeight =
                        if (data[0].viewWidth > 0 && imageSize[0] > 0
                        ) {
                            (data[0].viewWidth.toFloat() / imageSize[0] * imageSize[1]).toInt()
                        } else {
                            0
                        }
                }
                // If the picture height was not positive, the earlier itemHeight is kept unless it
                // is also not positive.
                if (itemHeight <= 0) {
                    itemHeight = itemDefaultHeight.toInt()
                }
            }
        }else if(itemLayoutHeight == ViewGroup.LayoutParams.MATCH_PARENT && data[0].pic != null){
            // Scales the first picture using twice the content padding, read through the
            // application context because no view is at hand here.
            val scaleHeight =
                data[0].pic?.let {
                    ImageSizeUtil.getImageScaleHeight(
                        it,
                        ContextGetterUtils.getApp().resources.getDimensionPixelSize(R.dimen.pf_heytap_business_widget_base_content_padding) * 2
                    )
                }
            if (scaleHeight != null) {
                itemHeight = scaleHeight
            }
        }
        bannerData.clear()
        bannerData.addAll(data)
        // itemCount is read after the new list is stored, so the manager sees the looped count,
        // which is Int.MAX_VALUE for two or more entries.
        videoManager.initVideoState(bannerData, 3, itemCount)
        // A full refresh is used because the count can jump between 0, 1 and Int.MAX_VALUE.
        notifyDataSetChanged()
    }

    /**
     * Returns the video manager's own scroll listener; this adapter never registers it on anything
     * itself.
     */
    fun getOnScrollListener() = videoManager.onScrollListener

    fun updateBannerStatus(visibleAndFocus:Boolean){
        // Forwards to the video manager; the adapter keeps no visibility state of its own.
        videoManager.updateBannerStatus(visibleAndFocus)
    }
}
