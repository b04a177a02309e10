/*
 * Plays the videos inside a carousel and pauses its auto-scroll while one plays. initVideoState
 * builds one player per item that has a non-empty, not yet watched video, keyed by item index.
 * Binding, snap changes, splash events and visibility updates then go through playByPosition or
 * startPlay, which find the item's VideoCardView, start its player and pause the carousel, or
 * resume it when there is nothing to play. When a video ends, the carousel resumes, the item is
 * marked watched and its player is dropped. isFirstInit, isHavePlaying, isBannerVisible and
 * lastBannerPosition hold the state shared across these entry points.
 */
package com.heytap.store.business.component.utils

import android.os.Bundle
import android.util.Log
import android.util.SparseArray
import android.view.View
import android.view.ViewGroup
import androidx.core.util.valueIterator
import androidx.core.view.children
import com.heytap.store.base.core.splash.SplashHelper
import com.heytap.store.base.core.util.postDelayed
import com.heytap.store.base.widget.recycler.OnSnapPositionChangeListener
import com.heytap.store.business.component.data.VideoState
import com.heytap.store.business.component.entity.BannerDetail
import com.heytap.store.business.component.listener.IBannerAction
import com.heytap.store.business.component.listener.IOStoreBannerVideoAction
import com.heytap.store.business.component.utils.video.OStoreVideoPlayOperator
import com.heytap.store.business.component.widget.VideoCardView
import com.heytap.store.platform.tools.ContextGetterUtils

/**
 * 管理banner的视频播放
 */
class OStoreBannerVideoManager(
    val layoutManager: IBannerAction,
    val oStoreBannerVideoAction: IOStoreBannerVideoAction? = null,
    val tabType: Int = 0
) {

    /**
     * Values compared against both the stored type and the videoType argument of initVideoState.
     */
    companion object {
        const val DATA_TYPE_BANNER = 1//Banner类型数据
        const val DATA_TYPE_PRODUCT = 2//Product轮播类型数据
        const val DATA_TYPE_HOME_DATA = 3//首页product轮播类型数据
    }

    /**
     * 缓存当前view绑定的position
     */
    private var lastBannerPosition: Int = 0

    /**
     * 是否有播放中的
     */
    var isHavePlaying = false

    /**
     * banner数量
     */
    private var size = 0

    /**
     * 当前数据类型
     */
    private var type = 0

    /**
     * 第一次初始化
     */
    private var isFirstInit = true

    /**
     * Banner是否可见
     */
    private var isBannerVisible = false

    /**
     * 视频播放器收集
     */
    private val videoPresenterList = SparseArray<OStoreVideoPlayOperator>()

    /**
     * Releases each player still held; the array keeps its entries afterwards.
     */
    fun destroy() {
        videoPresenterList.valueIterator().forEach {
            it.destroy()
        }
    }

    /**
     * 找到item中的播放View
     */
    private fun findVideoCardView(viewGroup: ViewGroup): VideoCardView? {
        // Depth-first search: a direct VideoCardView child wins, but the first ViewGroup child
        // ends the search with whatever its subtree yields, so later siblings are not examined.
        viewGroup.children.forEach {
            when (it) {
                is VideoCardView -> {
                    return it
                }
                is ViewGroup -> {
                    return findVideoCardView(it)
                }
                else -> {
                }
            }
        }
        return null
    }

    /**
     * 隐藏视频View
     */
    private fun hideVideoView(position: Int) {
        // Players are keyed by real data index, while findViewByPosition takes the adapter
        // position; with no player the item has no video view to hide.
        val realPosition = layoutManager.getRealPosition(position)
        videoPresenterList[realPosition] ?: return
        val view = layoutManager.findViewByPosition(position)
        val cardView = when (view) {
            is VideoCardView -> {
                view
            }
            is ViewGroup -> {
                findVideoCardView(view)
            }
            else -> null
        }
        // Only the video surface is hidden; the card itself stays visible.
        cardView?.videoView?.visibility = View.GONE
    }

    /**
     * 根据实际Position播放
     */
    private fun playByPosition(position: Int) {
        // Both early exits resume auto-scroll, so the carousel keeps moving past items that have
        // no player or no video card.
        val realPosition = layoutManager.getRealPosition(position)
        videoPresenterList[realPosition] ?: run {
            layoutManager.resume()
            return
        }
        val view = layoutManager.findViewByPosition(position)
        val cardView = when (view) {
            is VideoCardView -> {
                view
            }
            is ViewGroup -> {
                findVideoCardView(view)
            }
            else -> null
        } ?: run {
            layoutManager.resume()
            return
        }
        startPlay(realPosition, cardView)
    }

    /**
     * 真正开始播放视频
     * position 列表Position
     * view 当前VideoCardView
     */
    private fun startPlay(position: Int, view: VideoCardView) {
        // Pausing the carousel while playing keeps it from sliding away mid-video; the flag also
        // stops onBindViewHolder from starting a second video.
        videoPresenterList[position]?.apply {
            play(view)
            isHavePlaying = true
            layoutManager.pause()
        } ?: run {
            layoutManager.resume()
        }
    }

    /**
     * 停止播放
     * position 列表的position
     */
    private fun stopPlay(position: Int) {
        // This neither clears isHavePlaying nor resumes the carousel; callers handle that.
        videoPresenterList[position]?.stop()
    }

    /**
     * 初始化视频播放器
     * type banner或者商品类型
     */
    fun <T> initVideoState(bannerList: List<T>, type: Int, videoType: Int) {
        // Old players are stopped before clearing, and a paused carousel is resumed so stale
        // playback cannot leave it stuck.
        videoPresenterList.valueIterator().forEach {
            it.stop()
        }
        if (isHavePlaying) {
            isHavePlaying = false
            layoutManager.resume()
        }
        // Re-arms the one-time start in onBindViewHolder for the new data.
        isFirstInit = true
        videoPresenterList.clear()
        size = bannerList.size
        this.type = type
        for (index in bannerList.indices) {
            // Every element must be a BannerDetail, because the cast throws otherwise.
            val video = (bannerList[index] as BannerDetail).video
            val isLookVideo = (bannerList[index] as BannerDetail).isLookVideo
            // Example: items [video, no video, video] give players at keys 0 and 2 while size is
            // 3.
            if (video.isNullOrEmpty() || isLookVideo) continue
            val videoState = VideoState()
            videoState.url = video
            videoState.position = index
            val context = ContextGetterUtils.getApp().baseContext
            videoPresenterList.put(
                index,
                OStoreVideoPlayOperator(context, videoState, bannerList[index] as BannerDetail).apply {
                    setPlayEventCallback(playEventCallBack)
                }
            )
        }
        // Only banner data wraps the first player's callback.
        if (videoType == DATA_TYPE_BANNER) {
            if (videoPresenterList.size() > 0) {
                // Key 0 exists only if the first item had a video; a non-zero size() does not
                // guarantee it. This callback hides the view on event 102 and then runs the steps
                // in playEventCallBack.
                videoPresenterList[0]?.setPlayEventCallback { eventPosition, eventId, bundle ->
                    if (eventId == OStoreVideoPlayOperator.EVENT_PLAY_END) {
                        hideVideoView(0)
                    }
                    playEventCallBack(eventPosition, eventId, bundle)
                }
            }
        }
    }

    /**
     * 根据当前页面，判断是否回复，暂停，或者播放
     */
    fun onBindViewHolder(cardView: View, position: Int) {
        // With more than one item, only the first bind at layoutManager.firstPosition after init
        // goes on; later binds return and snap changes take over. A single-item list goes on for
        // every bind.
        if (size > 1 && (!isFirstInit || position != layoutManager.firstPosition)) {
            return
        }
        // Banner data uses the adapter position as the player key, and the other types map it to
        // the real index first.
        val needToPlayPosition = if (type == DATA_TYPE_BANNER) {
            position
        } else {
            layoutManager.getRealPosition(position)
        }
        this.lastBannerPosition = position
        when (type) {
            DATA_TYPE_BANNER -> {
                // With tabType 2 the card is handed to the splash helper.
                if (tabType == 2) {
                    SplashHelper.get().bannerView = cardView
                }
                // While the splash shows, the carousel stays paused and splashStatusListener
                // starts playback later.
                if (SplashHelper.get().isShowSplashView) {
                    layoutManager.pause()
                } else {
                    if (cardView is VideoCardView && !isHavePlaying) {
                        startPlay(needToPlayPosition, cardView)
                    }
                }
                isFirstInit = false
            }
            DATA_TYPE_PRODUCT, DATA_TYPE_HOME_DATA -> {
                // Product data plays only once visible; otherwise it pauses and leaves the start
                // to updateBannerStatus.
                if (isBannerVisible) {
                    isFirstInit = false
                    layoutManager.resume()
                    if (cardView is VideoCardView) {
                        startPlay(needToPlayPosition, cardView)
                    }
                } else {
                    layoutManager.pause()
                    isFirstInit = false
                }
            }
        }
    }

    /**
     * 管理广告位，判断是否可见
     */
    fun updateBannerStatus(show: Boolean) {
        Log.d("BannerVideoManager", "isFirstInit:$isFirstInit--isBannerVisible:$isBannerVisible----show:$show")
        // Before the first bind, or when visibility is unchanged, the value is only recorded.
        if (isFirstInit || isBannerVisible == show) {
            isBannerVisible = show
            return
        }
        isBannerVisible = show
        val currentPosition = layoutManager.currentPosition
        if (show) {
            layoutManager.resume()
            playByPosition(currentPosition)
        } else {
            // Going hidden stops the current item's video and freezes the carousel on it.
            val realPosition = layoutManager.getRealPosition(currentPosition)
            videoPresenterList[realPosition]?.apply {
                stopPlay(realPosition)
            }
            layoutManager.pause()
        }
    }

    /**
     * onBannerShow and onFinish both play the current item and clear isFirstInit; onFinish also
     * resumes auto-scroll first.
     */
    val splashStatusListener = object : SplashHelper.ISplashListener {
        override fun onBannerShow() {
            playByPosition(layoutManager.currentPosition)
            isFirstInit = false
        }

        override fun onSkip() {
        }

        override fun onFinish(isSkip: Boolean) {
            layoutManager.resume()
            playByPosition(layoutManager.currentPosition)
            isFirstInit = false
        }

        override fun onClickAd() {
        }
    }

    val onScrollListener = object : OnSnapPositionChangeListener {
        override fun onSnapPositionChange(position: Int) {
            // The video at the previous snap position is stopped before the new one starts.
            val realLastPosition = layoutManager.getRealPosition(lastBannerPosition)
            videoPresenterList[realLastPosition]?.let {
                stopPlay(realLastPosition)
            }
            if (layoutManager.available(position)) {
                // The new item plays 200 ms later, but lastBannerPosition updates now, so the next
                // snap stops this item.
                postDelayed(200) {
                    playByPosition(position)
                }
            }
            lastBannerPosition = position
        }
    }

    /**
     * 播放事件回调：102 播放完成，3 重新开始播放
     */
    private val playEventCallBack = fun(position: Int, eventId: Int, bundle: Bundle?) {
        // At play end the carousel resumes, the item is marked watched so later initVideoState
        // calls skip it, and its player is removed so later lookups for it resume scrolling.
        when (eventId) {
            OStoreVideoPlayOperator.EVENT_PLAY_END -> {
                layoutManager.resume()
                isHavePlaying = false
                videoPresenterList[position]?.apply {
                    stop()
                    mData?.isLookVideo = true
                    videoPresenterList.delete(position)
                }
            }
            // Restarts an existing player through its play view.
            3 -> {
                if (position < videoPresenterList.size()) {
                    videoPresenterList[position]?.apply {
                        videoState?.playView?.startPlay()
                    }
                }
            }
            else -> {
            }
        }
    }
}
