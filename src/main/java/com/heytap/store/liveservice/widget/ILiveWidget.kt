package com.heytap.store.liveservice.widget

import android.view.ViewGroup
import android.widget.ImageView
import com.heytap.store.liveservice.util.LiveStatusListener

/** A live-stream player a card puts in its own container. */
interface ILiveWidget {
    fun bindLiveViewParent(parent: ViewGroup)

    fun setMute(mute: Boolean)

    fun setLiveStatusListener(listener: LiveStatusListener)

    /** The animation beside the viewer count, or null. */
    fun getStreamLottieConfig(): LottieConfig?

    /** The likes animation, or null. */
    fun getLikeLottieConfig(): LottieConfig?

    /** The cover shown until the stream plays. */
    fun setBackgroundImage(url: String?)

    fun setBackgroundScaleType(scaleType: ImageView.ScaleType)

    fun startPlay(pullAddress: String?)

    fun stopPlay()

    fun onDestroy()

    /** A Lottie animation in the app's assets: its file and, for one with pictures, their folder. */
    class LottieConfig(val fileName: String, val imagePath: String? = null)
}
