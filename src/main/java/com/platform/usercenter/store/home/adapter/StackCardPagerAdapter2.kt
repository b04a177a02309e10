/*
 * Binds StackCardVo entries to banner cards. Each card shows a placeholder, then its picture, and
 * on tap reports a click event before jumping to its link. While binding, it records per position
 * the view to track (the VideoView when a video URL exists, otherwise the image), the item view,
 * the image view and the URL to play, all behind SoftReference. exposureSingleItem reads these
 * maps to report a card that stays on screen. refreshCurrentPosition uses them to stop the
 * previous video and play the selected card through one shared VideoPlayerView. A position must
 * have been bound before either method can act on it; until then both return early.
 */
package com.platform.usercenter.store.home.adapter

import android.content.Context
import android.graphics.drawable.Drawable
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
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.heytap.store.base.core.util.postDelayed
import com.heytap.store.base.core.util.statistics.StatisticsUtil
import com.heytap.store.base.widget.banner.adapter.BannerAdapter
import com.heytap.store.platform.tools.LogUtils
import com.heytap.store.platform.videoplayer.wrapper.VideoPlayerView
import com.oneplus.member.R
import com.platform.usercenter.shop.common.preload.WebPreloadManager
import com.platform.usercenter.shop.common.util.UcSensorConstant
import com.platform.usercenter.shop.common.util.UcViewExposureUtil
import com.platform.usercenter.store.home.StoreHomePageFragment
import com.platform.usercenter.store.home.data.shop.StackCardVo
import com.platform.usercenter.store.home.util.JumpUtil
import com.platform.usercenter.store.home.util.RoundUtil

import g4.b as DpUtil

import java.lang.ref.SoftReference

/**
 * 堆叠卡片列表内容适配器
 *
 */
class StackCardPagerAdapter2(
    private val context: Context,
    val stackCardData: List<StackCardVo>,
    val isPad: Boolean = false
) : BannerAdapter<StackCardVo, StackCardPagerAdapter2.CardViewHolder>(stackCardData) {

    /**
     * Maps position to the view that exposure and playback check. Soft references can read back
     * null once memory is reclaimed, and callers then treat the position as absent.
     */
    val viewList = mutableMapOf<Int, SoftReference<View>>()

    //用于记录当前item 所处的view
    val itemViewList = mutableMapOf<Int, SoftReference<View>>()

    /**
     * For cards without a video this holds the picture text instead; the view stored for them is
     * an ImageView, so refreshCurrentPosition returns before using it.
     */
    val videoList = mutableMapOf<Int, String?>()

    /**
     * Image per position, hidden once playback starts and shown again when playback ends.
     */
    val imageList = mutableMapOf<Int, SoftReference<View>>()

    /**
     * 上一个帧布局，对应一个imageList 一个itemImage ， 和个播放器
     * 如果更换帧布局 则把之前动态隐藏的存在视图，重置为显示， 停止播放器 并隐藏
     * 目前只会存在一个播放器
     */
    private val lastVideoHolder = LastVideoHolder()

    /**
     * Tracks the single card currently playing. index is null before the first play and -1 after a
     * reset, so stale player events fail the index check.
     */
    private class LastVideoHolder {
        var index: Int? = null
        var lastItemImage: View? = null
        var videoPlayerView: VideoView? = null
    }

    /**
     * One player wrapper shared by all cards; its playerView is repointed to each selected card,
     * so at most one video plays at once.
     */
    private val videoHelpView = VideoPlayerView(context)

    init {
        // Cards play without sound.
        videoHelpView.setMute(true)
    }

    override fun onBindView(holder: CardViewHolder, data: StackCardVo, position: Int, size: Int) {
        if (stackCardData.isEmpty()) {
            return
        }

        // Fields are read from stackCardData at position rather than from the data argument.
        val pic = stackCardData[position].pic
        val link = stackCardData[position].link
        val isLogin = stackCardData[position].isLogin
        val video = stackCardData[position].video

        // Holders are recycled, and an earlier playback may have hidden this image, so it is shown
        // again on every bind.
        holder.imageView.visibility = View.VISIBLE

        //默认占位图
        Glide.with(holder.itemView.context).load(R.drawable.uc_store_home_card_default_bg).centerCrop().into(holder.imageView)
        if (!TextUtils.isEmpty(pic)) {
            //第一张图上报
            if (position ==0 && WebPreloadManager.isReportTabClickShowTime()){
                Glide.with(holder.itemView.context).load(pic).listener(ReportListener()).into(holder.imageView)
            }else{
                Glide.with(holder.itemView.context).load(pic).into(holder.imageView)
            }
        }


        // A card with a video is tracked by its VideoView; otherwise its image stands in for
        // exposure checks.
        if (!TextUtils.isEmpty(video)) {
            videoList[position] = video
            viewList[position] = SoftReference<View>(holder.viewPlayer)
        } else {
            videoList[position] = "$pic"
            viewList[position] = SoftReference(holder.imageView)
        }

        itemViewList[position] =SoftReference(holder.itemView)
        imageList[position] = SoftReference(holder.imageView)

        RoundUtil.setViewRound(holder.viewPlayer, 12f)
        RoundUtil.setViewRound(holder.imageView, 12f)


        // The listener captures this bind's position and link; a later bind replaces it.
        holder.parentLayout.setOnClickListener {
            //埋点上报
            stackCardData[position].ucHomeDataBean?.let { ucHomeDataBean ->
                ucHomeDataBean.getClickReportBean()?.apply {
                    StatisticsUtil.sensorsStatistics(
                        UcSensorConstant.CLICK_REPORT_EVET, this
                    )

                }
            }
            JumpUtil.jumpLink(holder.parentLayout.context, link, isLogin)
        }


        if (isPad) {
            val layoutParams = holder.itemView.layoutParams
            // On pad each card is fixed at DpUtil.a(context, 328f) wide.
            layoutParams.width = DpUtil.a(context, 328f)
            if (layoutParams is ViewGroup.MarginLayoutParams) {
                if (position == 0) {
                    // The first card's left margin is the frame padding dimension minus
                    // DpUtil.a(context, 4f); the other cards are set to zero margins so a recycled
                    // holder drops a margin from an earlier bind.
                    val space = context.resources.getDimension(R.dimen.mc_store_frame_width_padding) - DpUtil.a(context, 4f)
                    layoutParams.setMargins(space.toInt(), 0, 0, 0)
                } else {
                    layoutParams.setMargins(0, 0, 0, 0)
                }
            }
            holder.parentLayout.setPadding(DpUtil.a(context, 4f), DpUtil.a(context, 20f), 0, 0)
        }
    }

    override fun onCreateHolder(parent: ViewGroup?, viewType: Int): CardViewHolder {
        //创建视图
        val view: View = LayoutInflater.from(parent?.context).inflate(R.layout.uc_store_item_image, parent, false)
        return CardViewHolder(view)
    }


    class CardViewHolder(itemView: View) :  RecyclerView.ViewHolder(itemView) {

        val parentLayout: View = itemView.findViewById(R.id.parent_layout)

        val imageView: ImageView = itemView.findViewById(R.id.imageView)

        val viewPlayer: VideoView = itemView.findViewById(R.id.playerView)
    }

    /**
     * 点位暴露
     * banner 有多屏 单屏暴露
     */
    fun exposureSingleItem(position: Int) {

        // An out-of-range position returns without reporting.
        val stackCardVo = stackCardData.getOrNull(position) ?: return
        stackCardVo.ucHomeDataBean?.apply {
            this.getExposureReportBean()?.let { exposureReportBean ->
                if (!UcViewExposureUtil.dataCanExposure(exposureReportBean)){
                    return
                }
                //针对单屏暴露
                val view = viewList[position]?.get() ?: return
                // The view must be visible after 100 ms and still visible 1 s later. The data is
                // checked again because another path may have reported it during the wait, and
                // registerDataSuccessful then marks it as done.
                postDelayed(100L){
                    if (UcViewExposureUtil.isViewExposed(view)){
                        postDelayed(1000L) {
                            if (UcViewExposureUtil.isViewExposed(view)) {
                                if (!UcViewExposureUtil.dataCanExposure(exposureReportBean)){
                                    return@postDelayed
                                }
                                StatisticsUtil.sensorsStatistics(UcSensorConstant.EXPOSURE_REPORT_EVET, exposureReportBean)
                                UcViewExposureUtil.registerDataSuccessful(exposureReportBean)
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * 切换到当前选中的卡片，如果是视频则开始播放，返回是否开始播放
     */
    fun refreshCurrentPosition(position: Int, loopListener : (Boolean) -> Unit) :Boolean {
        // Nothing has been bound yet, so there is nothing to switch.
        if (viewList.isEmpty()) {
            return false
        }

        val item = viewList[position]?.get() ?: return false
        //如果和上次相同的item index , 直接过滤，不初始化控件
        val lastIndex = lastVideoHolder.index
        // && binds before ||, so the call is skipped when the same index or the same view is
        // already playing. Example: lastIndex 2 with position 2 returns false and the player keeps
        // running.
        if (lastIndex != null && lastIndex == position || lastVideoHolder.videoPlayerView == item) {
            LogUtils.e("StackCardIExtendHolder 调用 refreshCurrentPosition 相同的下标 直接过滤处理 $position ")
            return false
        }

        val itemUrl = videoList[position]
        //刷新处理，先把之前的置为初始状态，再更换当前的状态
        lastVideoHolder.videoPlayerView?.pause()
        lastVideoHolder.videoPlayerView?.visibility = View.GONE
        lastVideoHolder.videoPlayerView?.stopPlayback()
        lastVideoHolder.videoPlayerView?.setOnErrorListener(onErrorListener)
        lastVideoHolder.videoPlayerView?.alpha = 0f

        //将之前的design 置为未初始化状态 下标为-1
        lastVideoHolder.index = -1

        //重置存储的值， 当前的设置为显示
        //也不需要存储这个item 停止时需要显示
        lastVideoHolder.lastItemImage?.visibility = View.VISIBLE
        lastVideoHolder.lastItemImage = null
        lastVideoHolder.videoPlayerView = null

        // For an image card the old video is stopped but nothing new starts.
        if (item !is VideoView) {
            //返回false 图片会独立，隐藏显示逻辑
            return false
        }
        item.visibility = View.VISIBLE

        videoHelpView.playerView = item
        // The caller is told playback is starting and gets false once this video ends.
        loopListener.invoke(true)
        videoHelpView.setVodListener( object : VideoPlayerView.ITXVodPlayListener {
            override fun onPlayEvent(player: VideoPlayerView?, code: Int, p2: Bundle?) {
                //播放开始 控制图片的显示隐藏
                if (code == 3) {
                    // Events from a player no longer bound to this item leave the images alone.
                    if (lastVideoHolder.videoPlayerView != item) return
                    // 播放开始，隐藏imageView
                    imageList[position]?.get()?.visibility = View.GONE
                    return
                }

                //播放结束
                if (code != 102) {
                    return
                }
                //如果是之前刷新的，上一个item。则直接过滤
                if (lastVideoHolder.index == null || lastVideoHolder.index != position) return
                //如果index 相等 则直接处理
                loopListener.invoke(false)

                //如果在刷新更新数据，可能已经更新了集合中的holder,就不再处理
                if (lastVideoHolder.videoPlayerView != item) return

                //播放结束,重新显示对应的图片
                imageList[position]?.get()?.visibility = View.VISIBLE
            }

            /**
             * 网络状态的回调 这里暂时不做处理
             */
            override fun onNetStatus(player: VideoPlayerView?, status: Bundle?) {

            }
        })

        // With a null URL nothing plays, but the card is still recorded as current.
        if (itemUrl != null) {
            videoHelpView.startPlay(itemUrl, false)
        }

        // State is recorded after starting, so the next switch can stop this player and restore
        // its image.
        lastVideoHolder.videoPlayerView = item
        lastVideoHolder.lastItemImage = imageList[position]?.get()
        lastVideoHolder.index = position
        return true
    }


    companion object {

        /**
         * Returning true marks the error as handled, so MediaPlayer does not go on to call its
         * completion listener.
         */
        private val onErrorListener = MediaPlayer.OnErrorListener { p0, p1, p2 -> true }

        /**
         * Reports page completion and load time once the first card's picture is ready.
         */
        class ReportListener : RequestListener<Drawable>{
            override fun onResourceReady(
                resource: Drawable?,
                model: Any?,
                target: Target<Drawable>?,
                dataSource: DataSource?,
                isFirstResource: Boolean
            ): Boolean {
                StoreHomePageFragment.reporter.setPageCompleteLoadFlag()
                StoreHomePageFragment.reporter.reportWebViewLoadTime()
                // False lets Glide place the picture into the target as usual.
                return false
            }

            override fun onLoadFailed(
                e: GlideException?,
                model: Any?,
                target: Target<Drawable>?,
                isFirstResource: Boolean
            ): Boolean {
                // False leaves failure handling to Glide's default path.
                return false
            }

        }
    }

}
