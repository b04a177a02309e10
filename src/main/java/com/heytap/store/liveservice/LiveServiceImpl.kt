/*
 * Serves live-stream players through the router. Each widget stacks a VideoView under a cover
 * image in its own FrameLayout, which a card attaches with bindLiveViewParent. startPlay hides the
 * cover once the stream is prepared and reports status 1. stopPlay pauses the player, shows the
 * cover again and reports status 0. onDestroy stops playback and detaches the frame.
 */
package com.heytap.store.liveservice

import android.content.Context
import android.media.MediaPlayer
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.VideoView
import com.heytap.store.liveservice.util.LiveStatusListener
import com.heytap.store.liveservice.widget.ILiveWidget
import com.heytap.store.platform.htrouter.facade.annotations.Route
import com.heytap.store.platform.imageloader.ImageLoader

/** The live-stream service: players on Android's [VideoView], over the stream's cover until the stream plays. */
@Route(path = "/liveservice/service")
class LiveServiceImpl : ILiveService {
    override fun init(context: Context) = Unit

    /**
     * Each call builds a new widget, so no two cards share a player.
     */
    override fun getLiveWidgetInterface(context: Context): ILiveWidget = VideoLiveWidget(context)

    private class VideoLiveWidget(context: Context) : ILiveWidget {
        private val cover = ImageView(context)
        private val player = VideoView(context)
        // The player is added first and the cover second, so the cover draws on top until it is
        // hidden.
        private val root = FrameLayout(context).apply {
            addView(player, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
            addView(cover, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        }
        // This flag is read only in the prepared callback, so a change applies from the next
        // startPlay.
        private var mute = false
        private var listener: LiveStatusListener? = null

        override fun bindLiveViewParent(parent: ViewGroup) {
            (root.parent as? ViewGroup)?.removeView(root)
            parent.addView(root, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        }

        override fun setMute(mute: Boolean) {
            this.mute = mute
        }

        override fun setLiveStatusListener(listener: LiveStatusListener) {
            this.listener = listener
        }

        override fun getStreamLottieConfig(): ILiveWidget.LottieConfig? = null

        override fun getLikeLottieConfig(): ILiveWidget.LottieConfig? = null

        override fun setBackgroundImage(url: String?) {
            ImageLoader.load(url).into(cover)
        }

        override fun setBackgroundScaleType(scaleType: ImageView.ScaleType) {
            cover.scaleType = scaleType
        }

        override fun startPlay(pullAddress: String?) {
            // A null or empty address starts nothing and tells the listener nothing.
            if (pullAddress.isNullOrEmpty()) return
            // For example, a 1920x1080 stream reports isShowImage false, and a 720x1280 stream
            // reports true.
            player.setOnPreparedListener { mp: MediaPlayer ->
                if (mute) mp.setVolume(0f, 0f)
                cover.visibility = View.GONE
                // a wide stream keeps its cover's place; a tall one fills the card
                listener?.onPlayStatus(1, mp.videoWidth <= mp.videoHeight)
            }
            player.setVideoURI(Uri.parse(pullAddress))
            player.start()
        }

        // pause keeps the player's position; the listener always hears status 0 with isShowImage
        // true.
        override fun stopPlay() {
            player.pause()
            cover.visibility = View.VISIBLE
            listener?.onPlayStatus(0, true)
        }

        override fun onDestroy() {
            player.stopPlayback()
            (root.parent as? ViewGroup)?.removeView(root)
        }
    }
}
