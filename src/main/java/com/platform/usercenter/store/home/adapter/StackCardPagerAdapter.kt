/*
 * Binds stack-card data to image or video pages for a looping card carousel and runs the video
 * switching and exposure reporting for them. Positions are virtual: with two or more cards the
 * count is Int.MAX_VALUE, and getMapPosition folds each position back onto the data list.
 * onBindViewHolder fills maps of soft references that compareCompleteItem, exposureSingleItem and
 * refreshCurrentPosition later read, so those calls return early for a page that is not yet bound
 * or whose view was cleared. One muted helper player is rebound to whichever video card becomes
 * current.
 */
package com.platform.usercenter.store.home.adapter

import android.content.Context
import android.media.MediaPlayer
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.VideoView

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.heytap.store.base.core.util.postDelayed
import com.heytap.store.base.core.util.statistics.StatisticsUtil
import com.heytap.store.platform.tools.LogUtils
import com.heytap.store.platform.videoplayer.wrapper.VideoPlayerView
import com.oneplus.member.R
import com.platform.usercenter.shop.common.util.UcSensorConstant
import com.platform.usercenter.shop.common.util.UcViewExposureUtil
import com.platform.usercenter.store.home.data.shop.StackCardVo
import com.platform.usercenter.store.home.util.JumpUtil
import com.platform.usercenter.store.home.util.RoundUtil

import java.lang.ref.SoftReference

import s4.b

class StackCardPagerAdapter(
    private val context: Context,
    val stackCardData: List<StackCardVo>,
    val isPad: Boolean = false
) : RecyclerView.Adapter<StackCardPagerAdapter.CardViewHolder>() {

    companion object {
        // 轮播的时间
        const val AutoLoopTime = 3000L

        /**
         * Reports every playback error as handled, which under the MediaPlayer contract stops the
         * completion listener from firing; it is set on a video view as that view is stopped.
         */
        private val onErrorListener = MediaPlayer.OnErrorListener { mp, what, extra ->
            true
        }
    }

    /**
     * Keyed by adapter position, this holds the VideoView for video cards and the ImageView for
     * the rest, which is what the is VideoView checks rely on.
     */
    val viewList = mutableMapOf<Int, SoftReference<View>>()
    /**
     * Keyed by data position, so every virtual position of the same card writes to one entry.
     */
    val itemViewList = mutableMapOf<Int, SoftReference<View>>()
    /**
     * Maps data position to the video URL, or to the picture string when the card has no video.
     */
    val videoList = mutableMapOf<Int, String>()
    val imageList = mutableMapOf<Int, SoftReference<View>>()


    /**
     * 判断之前的item是不是完全展示
     */
    fun compareCompleteItem(position: Int, currentIndex: Int): Int {
        // Returns position when it is already current or when its bound view is a VideoView,
        // otherwise currentIndex; an unbound or cleared position counts as not a video.
        if (position == currentIndex) {
            return position
        }
        val videoView = viewList[position]
        if (videoView?.get() is VideoView) {
            return position
        }
        return currentIndex
    }

    /**
     * 曝光当前item *
     */
    fun exposureSingleItem(position: Int) {
        val mapPosition = getMapPosition(position)
        val vo = stackCardData.getOrNull(mapPosition) ?: return
        val exposureReportBean = vo.ucHomeDataBean?.exposureReportBean ?: return
        if (!UcViewExposureUtil.dataCanExposure(exposureReportBean)) {
            return
        }
        val item = viewList[position]?.get() ?: return
        // The view must pass isViewExposed after the 100 delay and again after a further 1000
        // before the report goes out, and the bean is checked once more just before it.
        postDelayed(100) {
            if (UcViewExposureUtil.isViewExposed(item)) {
                postDelayed(1000) {
                    if (UcViewExposureUtil.isViewExposed(item)) {
                        if (UcViewExposureUtil.dataCanExposure(exposureReportBean)) {
                            StatisticsUtil.sensorsStatistics(
                                UcSensorConstant.EXPOSURE_REPORT_EVET,
                                exposureReportBean
                            )
                            UcViewExposureUtil.registerDataSuccessful(exposureReportBean)
                        }
                    }
                }
            }
        }
    }

    /**
     * No cards gives 0 and one card gives 1, so a single card does not loop; with more cards
     * Int.MAX_VALUE lets the list scroll almost without end.
     */
    override fun getItemCount() =
        if (stackCardData.isEmpty()) 0 else (if (stackCardData.size == 1) stackCardData.size else Int.MAX_VALUE)

    /**
     * Remembers the playing VideoView, its cover image and its adapter position so the next
     * refresh can stop it and show the cover again.
     */
    private class LastVideoHolder {
        var videoPlayerView: VideoView? = null
        var lastItemImage: View? = null
        var index: Int? = null
    }

    private val lastVideoHolder = LastVideoHolder()

    /**
     * This one muted helper serves all cards and is pointed at each newly current VideoView
     * through setPlayerView.
     */
    private val videoHelpView = VideoPlayerView(context).apply {
        setMute(true)
    }

    /**
     * 刷新选展示的卡片
     */
    fun refreshCurrentPosition(position: Int, loopListener: (isPlay: Boolean) -> Unit): Boolean {
        // Returns true only when the card at position is a video card and playback was set up; an
        // unbound, cleared or non-video card, or a repeat call, gives false.
        val mapPosition = getMapPosition(position)
        if (viewList.isEmpty()) {
            return false
        }
        val item = viewList[position]?.get() ?: return false
        // A repeat call for the tracked video is ignored so that the video is not restarted.
        if (lastVideoHolder.index == position || lastVideoHolder.videoPlayerView == item) {
            LogUtils.e("StackCardIExtendHolder 调用 refreshCurrentPosition 相同的下标 直接过滤处理 $position ")
            return false
        }
        val url = videoList[mapPosition]
        // The previous video is stopped and hidden, and its cover is shown again, even when the
        // new card is an image.
        lastVideoHolder.apply {
            videoPlayerView?.pause()
            videoPlayerView?.visibility = View.GONE
            videoPlayerView?.stopPlayback()
            videoPlayerView?.setOnErrorListener(onErrorListener)
            videoPlayerView?.alpha = 0f
            videoPlayerView = null
            index = -1
            lastItemImage?.visibility = View.VISIBLE
            lastItemImage = null
        }
        if (item is VideoView) {
            item.visibility = View.VISIBLE
            videoHelpView.setPlayerView(item)
            // true tells the caller that a video is taking over; false is sent on play end so the
            // loop can resume.
            loopListener.invoke(true)
            videoHelpView.setVodListener(object : VideoPlayerView.ITXVodPlayListener {
                override fun onPlayEvent(
                    player: VideoPlayerView?,
                    event: Int,
                    param: Bundle?
                ) {
                    when (event) {
                        // playback started: hide the cover image
                        VideoPlayerView.PLAY_EVT_PLAY_BEGIN -> {
                            // Events act only while this card is still the tracked one, because a
                            // later refresh may have moved the helper to another card.
                            if (lastVideoHolder.videoPlayerView == item) {
                                imageList[position]?.get()?.visibility = View.GONE
                            }
                        }
                        // playback ended: resume looping and show the cover image again
                        VideoPlayerView.PLAY_EVT_PLAY_END -> {
                            if (lastVideoHolder.index == position) {
                                loopListener.invoke(false)
                                if (lastVideoHolder.videoPlayerView == item) {
                                    imageList[position]?.get()?.visibility = View.VISIBLE
                                }
                            }
                        }
                    }
                }

                override fun onNetStatus(player: VideoPlayerView?, status: Bundle?) {
                }
            })
            // With no stored URL the view is shown and tracked, but nothing starts playing.
            if (url != null) {
                videoHelpView.startPlay(url,false)
            }
            lastVideoHolder.videoPlayerView = item
            lastVideoHolder.lastItemImage = imageList[position]?.get()
            lastVideoHolder.index = position
            return true
        }

        return false
    }

    override fun onBindViewHolder(holder: CardViewHolder, position: Int) {
        LogUtils.i("StackCardIExtendHolder 生成view holder   onBindViewHolder  position : $position")
        if(stackCardData.isEmpty()){
            return
        }
        val mapPosition = getMapPosition(position)
        // mapPosition selects the data, while position keys viewList and imageList, so two virtual
        // positions of one card get separate entries.
        val pic = stackCardData[mapPosition].pic
        val link = stackCardData[mapPosition].link
        val needLogin = stackCardData[mapPosition].isLogin
        val stackVideo = stackCardData[mapPosition].video
        holder.imageView.visibility = View.VISIBLE
        // The default background goes in first, so a card with no pic, or with a pic still
        // loading, shows it.
        Glide.with(holder.itemView.context)
            .load(R.drawable.uc_store_home_card_default_bg)
            .centerCrop()
            .into(holder.imageView)
        if (!TextUtils.isEmpty(pic)) {
            Glide.with(holder.itemView.context).load(pic).into(holder.imageView)
        }
        // 设置一页
        if (!TextUtils.isEmpty(stackVideo)) {
            videoList[mapPosition] = stackVideo!!
            viewList[position] = SoftReference(holder.viewPlayer)
        } else {
            videoList[mapPosition] = "$pic"
            viewList[position] = SoftReference(holder.imageView) //  设置默认使用
        }
        itemViewList[mapPosition] = SoftReference(holder.itemView)
        imageList[position] = SoftReference(holder.imageView)
        RoundUtil.setViewRound(holder.viewPlayer, 12f)
        RoundUtil.setViewRound(holder.imageView, 12f)
        holder.parentLayout.setOnClickListener {
            stackCardData[mapPosition].ucHomeDataBean?.let {
                val clickReportBean = it.clickReportBean
                if (clickReportBean != null) {
                    StatisticsUtil.sensorsStatistics(UcSensorConstant.CLICK_REPORT_EVET, clickReportBean)
                }
            }
            JumpUtil.jumpLink(holder.parentLayout.context, link, needLogin)
        }
        // On pads the width is fixed and only position 0 gets a left margin; every other position
        // clears it, because holders are recycled.
        if (isPad) {
            val itemLp = holder.itemView.layoutParams
            itemLp.width = b.a(context, 328f)

            if (itemLp is ViewGroup.MarginLayoutParams) {
                if (position == 0) {
                    itemLp.setMargins(b.a(context, 17f), 0, 0, 0)
                } else {
                    itemLp.setMargins(0, 0, 0, 0)
                }
            }
            holder.parentLayout.setPadding(b.a(context, 4f), b.a(context, 20f), 0, 0)
        }
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CardViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val view = inflater.inflate(R.layout.uc_store_item_image, parent, false)
        return CardViewHolder(view)
    }

    class CardViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val parentLayout: View = itemView.findViewById<View>(R.id.parent_layout)
        val imageView: ImageView = itemView.findViewById<ImageView>(R.id.imageView)
        val viewPlayer = itemView.findViewById<VideoView>(R.id.playerView)
    }

    fun getMapPosition(position: Int): Int {
        // With three cards, position 7 maps to 1; an empty list must not reach here, since size 0
        // would divide by zero for any position other than 0.
        return if (position == 0) 0 else position % stackCardData.size
    }
}
