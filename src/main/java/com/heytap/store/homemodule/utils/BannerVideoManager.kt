/*
 * Ties banner video playback to the carousel driven by layoutManager. initVideoState creates one
 * VideoPlayOperator for each item with a non-empty video URL, keyed by the item's index. The snap
 * listener, the splash listener, visibility updates and the first bind all lead to playByPosition
 * or startPlay. Adapter positions are mapped to those indexes through getRealPosition, and the
 * VideoCardView is found by searching the item's view tree. Auto-scroll is paused while a video
 * plays and resumed when it ends, when the banner becomes visible again or when initVideoState
 * resets. isFirstInit lets onBindViewHolder act only once per reset, until the splash or the first
 * bind clears it.
 */
package com.heytap.store.homemodule.utils

import android.os.Bundle
import android.util.SparseArray
import android.view.View
import android.view.ViewGroup
import androidx.core.util.contains
import androidx.core.util.valueIterator
import androidx.core.view.children
import com.heytap.store.base.core.splash.SplashHelper
import com.heytap.store.base.widget.recycler.OnSnapPositionChangeListener
import com.heytap.store.homemodule.data.HomeItemDetail
import com.heytap.store.homemodule.data.ProductInfosBean
import com.heytap.store.homemodule.data.VideoState
import com.heytap.store.homemodule.data.protobuf.BannerDetails
import com.heytap.store.homemodule.listener.IBannerAction
import com.heytap.store.homemodule.utils.video.VideoPlayOperator
import com.heytap.store.homemodule.widget.VideoCardView
import com.heytap.store.platform.tools.ContextGetterUtils

class BannerVideoManager constructor(val layoutManager: IBannerAction, var tabType: Int = 1) {

    /**
     * These values are compared with the type stored by initVideoState; nestType is checked only
     * against DATA_TYPE_BANNER.
     */
    companion object{
        const val DATA_TYPE_BANNER: Int = 1
        const val DATA_TYPE_PRODUCT: Int = 2
        const val DATA_TYPE_HOME_DATA = 3
    }

    /**
     * Item count from the last initVideoState; with one item or none, onBindViewHolder skips its
     * repeat guard.
     */
    private var size: Int = 0

    /**
     * True from initVideoState until the first qualifying bind or a splash callback; while true,
     * updateBannerStatus only records visibility.
     */
    private var isFirstInit: Boolean = true

    private var type: Int = 0

    /**
     * Adapter position last snapped to or bound; the snap listener uses it to stop the previous
     * item's video.
     */
    private var lastBannerPosition: Int = 0

    private var isBannerVisible = false

    /**
     * Keyed by index in the data list, not by adapter position. An entry is removed when its video
     * ends, so that item does not play again until initVideoState rebuilds the map.
     */
    private val videoPresenterList = SparseArray<VideoPlayOperator>()

    /**
     * True from startPlay until the end callback or initVideoState; the banner bind path uses it
     * to avoid starting a second video.
     */
    var isHavePlaying = false

    private val videoCardViewList = SparseArray<View>()

    /**
     * Default end handler for each operator: it resumes auto-scroll, then stops and drops the
     * operator at the reported position; other statuses are ignored.
     */
    private val playEventCallBack = { position: Int, status: Int, _: Bundle? ->

        if (status == VideoState.PLAY_STATUS_END) {
            layoutManager.resume()
            isHavePlaying = false
            videoPresenterList.get(position)?.let {
                it.stop()
                videoPresenterList.remove(position)
            }
        }
    }

    /**
     * Depth-first search that returns the first VideoCardView among the descendants, or null if
     * there is none.
     */
    private fun findVideoCardView(parent: ViewGroup): VideoCardView? {
        parent.children.forEach {
            if (it is VideoCardView) {
                return it
            } else if (it is ViewGroup) {
                val found = findVideoCardView(it)
                if (found != null) return found
            }
        }

        return null
    }

    private fun hideVideoView(position: Int) {
        val realPosition = layoutManager.getRealPosition(position)

        // A position without a registered operator has no video view to hide.
        if (videoPresenterList.get(realPosition) == null){
            return
        }
        val view = layoutManager.findViewByPosition(position)

        var videoCardView: VideoCardView? = null

        if (view is VideoCardView) {
            videoCardView = view
        } else if (view is ViewGroup) {
            videoCardView = findVideoCardView(view)
        }
        videoCardView?.run {
            videoViewWrapper.view?.visibility = View.GONE
        }
    }

    private fun hideVideoViewForPosition(position: Int) {
        val view = videoCardViewList.get(position)
        var videoCardView : VideoCardView? = null
        if (view is VideoCardView) {
            videoCardView = view
        } else if (view is ViewGroup) {
            videoCardView = findVideoCardView(view)
        }
        videoCardView?.run {
            videoView.visibility = View.GONE
            hidePlayerView()
            if (videoCardViewList.contains(position)){
                videoCardViewList.remove(position)
            }
        }
    }

    /**
     * 广告播放launch
     */
    val splashStatusListener = object : SplashHelper.ISplashListener {
        // After the splash, plays the video at the current position and marks initialization done;
        // onFinish also resumes the auto-scroll that onBindViewHolder paused during the splash.
        override fun onBannerShow() {
            playByPosition(layoutManager.getCurrentPosition())
            isFirstInit = false
        }

        override fun onFinish(isDelay: Boolean) {
            layoutManager.resume()
            playByPosition(layoutManager.getCurrentPosition())
            isFirstInit = false
        }

        override fun onClickAd() {
        }

        override fun onSkip() {
        }
    }

    /**
     * banner 播放入口
     */
    private fun playByPosition(currentPosition: Int) {
        // Does nothing unless the mapped index has an operator and the item view, or one of its
        // descendants, is a VideoCardView. For example, if getRealPosition maps 5 to 1, operator 1
        // plays into the card found under adapter position 5.
        val realPosition = layoutManager.getRealPosition(currentPosition)
        if (videoPresenterList.get(realPosition) == null) return

        var videoCardView: VideoCardView? = null
        val itemView = layoutManager.findViewByPosition(currentPosition)
        if(itemView is VideoCardView) {videoCardView = itemView}
        else if (itemView is ViewGroup) {videoCardView = findVideoCardView(itemView)}

        videoCardView?.run { startPlay(realPosition, this) }
    }

    /**
     * banner 播放
     */
    private fun startPlay(position: Int, videoCardView: VideoCardView) {
        // No-op if the index has no operator; a started video keeps auto-scroll paused.
        videoPresenterList.get(position)
            ?.run {
                play(videoCardView)
                isHavePlaying = true
                // Auto-scroll stays paused until the end callback, a visibility change or
                // initVideoState resumes it.
                layoutManager.pause()
            }
    }

    /**
     * banner 停止
     */
    private fun stopPlay(position: Int) {
        // Stops the video without removing its operator, so the item can play again; auto-scroll
        // and isHavePlaying stay as they are.
        videoPresenterList.get(position)?.stop()
    }

    /**
     * 监听滚动方向，确认视频播放位置
     */
    val onScrollListener = object : OnSnapPositionChangeListener {
        override fun onSnapPositionChange(position: Int) {
            // Stops the video of the item that was current before this snap. It then plays the new
            // item only if layoutManager reports it available. lastBannerPosition is updated last,
            // so the next snap stops this item.
            val preRealPosition = layoutManager.getRealPosition(lastBannerPosition)
            videoPresenterList.get(preRealPosition)?.run { stopPlay(preRealPosition) }

            val available = layoutManager.available(position)
            if (available) {
                playByPosition(position)
            }
            lastBannerPosition = position
        }
    }

    /**
     * 重置banner
     */
    fun <T> initVideoState(
        bannerList: List<T>,
        type: Int,
        nestType: Int
    ) {
        // Stops every operator before the map is cleared, and resumes auto-scroll if one was
        // playing, so no old video keeps running or keeps the carousel paused.
        videoPresenterList.valueIterator().forEach {
            it.stop()
        }
        if (isHavePlaying) {
            isHavePlaying = false
            layoutManager.resume()
        }

        isFirstInit = true

        videoPresenterList.clear()

        size = bannerList.size

        this.type = type

        // Items must be HomeItemDetail, ProductInfosBean or BannerDetails; any other type fails
        // the cast. Items without a URL get no operator, so keys can have gaps: videos only at 0
        // and 2 give keys 0 and 2.
        bannerList.forEachIndexed { index, item ->
            val video = if (item is HomeItemDetail) {
                item.video
            } else if (item is ProductInfosBean) {
                item.video
            } else {
                (item as BannerDetails).video
            }

            if (video.isNullOrEmpty()) return@forEachIndexed

            val state = VideoState()
            state.url = video
            state.position = index
            val playControl =
                VideoPlayOperator(ContextGetterUtils.getApp().baseContext, state)

            playControl.setPlayEventCallback(playEventCallBack)
            videoPresenterList.put(index, playControl)
        }

        // For banner data, index 0 gets a replacement callback that hides its video view on end
        // and then runs the steps in playEventCallBack.
        if (nestType == DATA_TYPE_BANNER && videoPresenterList.size() > 0){
            val videoPlayOperator = videoPresenterList.get(0)
            videoPlayOperator?.setPlayEventCallback { position, status, bundle ->
                if (status == VideoState.PLAY_STATUS_END) {
                    // This runs before playEventCallBack because hideVideoView returns early once
                    // the operator has been removed.
                    hideVideoView(0)
                }
                playEventCallBack(position, status, bundle)
            }
        }
    }

    /**
     * 最外层数据更新时，更新可见性状态
     */
    fun updateBannerStatus(isBannerVisible: Boolean) {
        // Acts only on a change after initialization; otherwise it just stores the flag. Becoming
        // visible resumes auto-scroll and then tries to play, which pauses again if a video
        // starts; becoming hidden stops the current video and pauses.
        if (!isFirstInit && this.isBannerVisible != isBannerVisible) {
            this.isBannerVisible = isBannerVisible
            //回到banner origin 位置播放
            val currentPosition = layoutManager.getCurrentPosition()

            if (isBannerVisible) {
                layoutManager.resume()

                playByPosition(currentPosition)
            } else {
                val realPosition = layoutManager.getRealPosition(currentPosition)
                videoPresenterList.get(realPosition)?.run { stopPlay(realPosition) }

                layoutManager.pause()
            }
        } else {
            this.isBannerVisible = isBannerVisible
        }
    }

    /**
     * 加载banner数据更新当前状态
     */
    fun onBindViewHolder(cardView: View, lastBannerPosition: Int) {

        // With more than one item, only the first bind at getFirstPosition after a reset
        // continues. For example, size 3 with isFirstInit true passes, then isFirstInit turns
        // false and later binds return. A single item passes every time.
        if (size > 1 && (!isFirstInit || lastBannerPosition != layoutManager.getFirstPosition())) {
            return
        }

        // For banner data the position is used as the index directly; other types are mapped.
        val realPosition =if (type == DATA_TYPE_BANNER)  lastBannerPosition else layoutManager.getRealPosition(lastBannerPosition)

        this.lastBannerPosition = lastBannerPosition

        when (type) {
            DATA_TYPE_BANNER -> {
                if (tabType == 1) {
                    SplashHelper.get().bannerView = cardView
                }
                // While the splash shows, auto-scroll is paused and playback is left to
                // splashStatusListener.
                if (SplashHelper.get().isShowSplashView) {
                    layoutManager.pause()
                } else {
                    if (cardView is VideoCardView && !isHavePlaying) startPlay(realPosition, cardView)
                }

                isFirstInit = false
            }
            // Product and home data play only when the banner is marked visible; otherwise
            // auto-scroll pauses until updateBannerStatus starts playback.
            DATA_TYPE_PRODUCT,DATA_TYPE_HOME_DATA -> {
                isFirstInit = false
                if (isBannerVisible) {
                    layoutManager.resume()
                    if (cardView is VideoCardView) startPlay(realPosition, cardView)
                } else {
                    layoutManager.pause()
                }
            }
        }
    }

    /**
     * Calls destroy on each operator still in the map; operators whose video ended were already
     * stopped and removed.
     */
    fun destroy(){
        videoPresenterList.valueIterator().forEach {
            it.destroy()
        }
        videoCardViewList.clear()
    }
}
