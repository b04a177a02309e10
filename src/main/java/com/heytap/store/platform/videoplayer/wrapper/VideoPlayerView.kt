/*
 * Wraps a framework VideoView: startPlay installs prepared and completion listeners and then sets
 * the URI. setPlayerView must be called first, or startPlay returns without playing. Mute and the
 * listener are read only when the video is prepared, so values set before that point still apply.
 */
package com.heytap.store.platform.videoplayer.wrapper

import android.content.Context
import android.net.Uri
import android.os.Bundle
import android.widget.VideoView

/** Drives one VideoView at a time: plays a URL in it, muted if asked, and tells its listener when playback begins (3) and ends (102). */
class VideoPlayerView(val context: Context) {
    interface ITXVodPlayListener {
        fun onPlayEvent(player: VideoPlayerView?, event: Int, param: Bundle?)

        fun onNetStatus(player: VideoPlayerView?, status: Bundle?)
    }

    private var mute = false
    private var playerView: VideoView? = null
    private var listener: ITXVodPlayListener? = null

    fun setMute(mute: Boolean) {
        this.mute = mute
    }

    fun setPlayerView(view: VideoView) {
        playerView = view
    }

    fun setVodListener(listener: ITXVodPlayListener?) {
        this.listener = listener
    }

    fun startPlay(url: String, loop: Boolean) {
        val view = playerView ?: return
        // Looping and muting are set here because the MediaPlayer is handed over only once the
        // video is prepared.
        view.setOnPreparedListener { mp ->
            mp.isLooping = loop
            if (mute) mp.setVolume(0f, 0f)
            view.start()
            listener?.onPlayEvent(this, PLAY_EVT_PLAY_BEGIN, null)
        }
        // Each startPlay replaces the listeners that an earlier call set on the view.
        view.setOnCompletionListener { listener?.onPlayEvent(this, PLAY_EVT_PLAY_END, null) }
        view.setVideoURI(Uri.parse(url))
    }

    companion object {
        const val PLAY_EVT_PLAY_BEGIN = 3
        const val PLAY_EVT_PLAY_END = 102
    }
}
