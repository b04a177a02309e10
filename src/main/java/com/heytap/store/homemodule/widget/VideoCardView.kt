package com.heytap.store.homemodule.widget

import android.content.Context
import android.net.Uri
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.VideoView
import com.heytap.store.homemodule.widget.multimedia.MuteScheduler
import com.heytap.store.platform.imageloader.ImageLoader

/**
 * A banner page with a video: the cover picture until the video plays, then the player over it. The
 * player is made when the page first plays and dropped when it is hidden, so pages that never play
 * hold none.
 */
class VideoCardView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /** Holds the page's player while it has one. */
    class VideoViewWrapper {
        var view: VideoView? = null
    }

    private val cover = ImageView(context).apply {
        scaleType = ImageView.ScaleType.CENTER_CROP
        // The system does not recolour banner pictures in dark mode.
        isForceDarkAllowed = false
    }

    /** The area the player shows in, over the cover. */
    val videoView: FrameLayout = FrameLayout(context)

    val videoViewWrapper = VideoViewWrapper()

    init {
        addView(cover, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        addView(videoView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        videoView.visibility = View.GONE
    }

    fun setImgUrl(url: String?) {
        if (url.isNullOrEmpty()) return
        ImageLoader.load(url).into(cover)
    }

    /** Plays [url] over the cover, with the feed's sound setting, and calls [onEnd] when it ends. */
    fun play(url: String, onEnd: () -> Unit) {
        val player = videoViewWrapper.view ?: VideoView(context).also {
            videoViewWrapper.view = it
            videoView.addView(it, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        }
        videoView.visibility = View.VISIBLE
        player.visibility = View.VISIBLE
        player.setOnPreparedListener { mp ->
            val volume = if (MuteScheduler.getInstances().isMute) 0f else 1f
            mp.setVolume(volume, volume)
        }
        player.setOnCompletionListener { onEnd() }
        player.setVideoURI(Uri.parse(url))
        player.start()
    }

    fun isPlaying(): Boolean = videoViewWrapper.view?.isPlaying == true

    fun stop() {
        videoViewWrapper.view?.stopPlayback()
    }

    /** Drops the player and shows the cover again. */
    fun hidePlayerView() {
        videoViewWrapper.view?.let {
            it.stopPlayback()
            videoView.removeView(it)
        }
        videoViewWrapper.view = null
        videoView.visibility = View.GONE
    }
}
