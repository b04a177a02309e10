package com.heytap.store.business.component.utils.video

import android.content.Context
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.VideoView
import com.heytap.store.business.component.data.VideoState
import com.heytap.store.business.component.entity.BannerDetail
import com.heytap.store.business.component.widget.VideoCardView

/**
 * Plays one banner item's video in the page it is shown in. Tells its callback (item index, event, extras):
 * [EVENT_PLAY_END] when the video has played to its end.
 */
class OStoreVideoPlayOperator(
    private val context: Context,
    var videoState: VideoState?,
    var mData: BannerDetail?
) {
    companion object {
        const val EVENT_PLAY_END = 102
    }

    private var playEventCallback: ((Int, Int, Bundle?) -> Unit)? = null

    fun setPlayEventCallback(callback: (position: Int, eventId: Int, bundle: Bundle?) -> Unit) {
        playEventCallback = callback
    }

    /** Plays the video over [view]'s picture, in a player made for the page the first time. */
    fun play(view: VideoCardView) {
        val state = videoState ?: return
        val player = view.player ?: VideoView(context).also {
            view.player = it
            view.videoView.addView(it, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        }
        state.playView = view
        player.setOnCompletionListener { playEventCallback?.invoke(state.position, EVENT_PLAY_END, null) }
        player.setVideoURI(Uri.parse(state.url))
        view.videoView.visibility = View.VISIBLE
        player.start()
    }

    fun stop() {
        videoState?.playView?.player?.pause()
    }

    /** Stops the player and drops it from its page. */
    fun destroy() {
        val view = videoState?.playView ?: return
        view.player?.let {
            it.stopPlayback()
            view.videoView.removeView(it)
        }
        view.player = null
        videoState?.playView = null
    }
}
