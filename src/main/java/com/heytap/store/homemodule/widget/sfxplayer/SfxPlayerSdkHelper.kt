/*
 * Wraps one lazily built SFXPlayer. The first initVideo builds it and plays at once, and later
 * calls cancel pending work and replay after 100 ms on the main-looper handler. Player data-source
 * callbacks are posted to that handler and forwarded to the latest onPlayer lambda. Once destroy
 * is true, new and pending plays are skipped. isDelay keeps isPlaying true during the wait, and
 * first stops further detaching once a parent was found.
 */
package com.heytap.store.homemodule.widget.sfxplayer

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import com.example.sfxplayer.player.SFXPlayer
import com.heytap.store.homemodule.data.MediaInfo
import java.io.File

class SfxPlayerSdkHelper(val context: Context) {

    private var player: SFXPlayer? = null
    val emptyUlr = context.filesDir.absolutePath + File.separator + "null.mp4"
    var onPlayerListener: ((uri: String) -> Unit)? = null
    var delayHandler = Handler(Looper.getMainLooper())
    var destroy = false
    var first = true
    var isDelay = false

    private fun startPlay(mediaInfo: MediaInfo) {
        // 视频地址为空时使用本地空文件路径
        val video = mediaInfo.video.ifEmpty { emptyUlr }
        // Both paths go through q4 before reaching the player, and alphaVideo gets no empty-path
        // fallback.
        player?.s(
            q4.a(q4.b(video, null), q4.b(mediaInfo.alphaVideo, null))
        )
    }

    fun get3DVideoView(removeParent: Boolean): View? {
        val view = player?.j()
        //首次获取时将播放器界面从原父布局中移除
        if (removeParent && first && view != null) {
            // With no parent, first stays true, so a later call tries again.
            view.parent?.let {
                if (it is ViewGroup) {
                    it.removeView(view)
                }
                first = false
            }
        }
        return view
    }

    fun initVideo(mediaInfo: MediaInfo, onPlayer: (uri: String) -> Unit) {
        if (destroy) return
        onPlayerListener = onPlayer
        player?.let {
            //取消之前的延迟任务，100ms后重新播放
            delayHandler.removeCallbacksAndMessages(null)
            isDelay = true
            delayHandler.postDelayed({
                // Checked when the task runs, since destroy may change during the wait.
                if (!destroy) {
                    startPlay(mediaInfo)
                    isDelay = false
                }
            }, 100)
            return
        }
        player = SFXPlayer.a(context, null)
            .o(false)
            .q(true)
            .p(object : HomeItemPlayer {
                override fun setDataSource(dataPath: String) {
                    // onPlayerListener is read when the post runs, so the newest lambda receives
                    // the path.
                    delayHandler.post {
                        onPlayerListener?.invoke(dataPath)
                    }
                }

            })
            .a()
        startPlay(mediaInfo)
    }

    /**
     * 延迟播放的100ms期间也视为正在播放
     */
    fun isPlaying(): Boolean {
        return player?.n() == true || isDelay
    }

    fun stopPlay() {
        player?.t()
    }
}
