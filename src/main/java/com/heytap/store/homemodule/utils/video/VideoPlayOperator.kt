package com.heytap.store.homemodule.utils.video

import android.content.Context
import android.os.Bundle
import com.heytap.store.homemodule.data.VideoState
import com.heytap.store.homemodule.widget.VideoCardView

/**
 * Plays one banner item's video ([VideoState.url]) in the page it is shown in. Tells its callback
 * (item index, status, extras) [VideoState.PLAY_STATUS_END] when the video has played to its end.
 */
class VideoPlayOperator(private val context: Context, private val videoState: VideoState) {

    private var playEventCallback: ((Int, Int, Bundle?) -> Unit)? = null

    private var playView: VideoCardView? = null

    fun setPlayEventCallback(callback: (position: Int, status: Int, bundle: Bundle?) -> Unit) {
        playEventCallback = callback
    }

    fun play(view: VideoCardView) {
        playView = view
        view.play(videoState.url) {
            playEventCallback?.invoke(videoState.position, VideoState.PLAY_STATUS_END, null)
        }
    }

    fun stop() {
        playView?.stop()
    }

    /** Stops the player and drops it from its page. */
    fun destroy() {
        playView?.hidePlayerView()
        playView = null
    }
}
