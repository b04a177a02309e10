package com.heytap.store.homemodule.widget.multimedia

import android.content.Context
import android.media.MediaPlayer
import android.net.Uri
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.VideoView
import com.heytap.store.homemodule.data.AdvertPendantInfo
import com.heytap.store.homemodule.data.MediaInfo
import com.heytap.store.homemodule.widget.HomeCardPendantView
import com.heytap.store.platform.imageloader.ImageLoader
import com.oneplus.member.R

/**
 * One media area of a card: a picture, or a video (types 1 and 3) that plays over its cover with the
 * feed's sound setting ([MuteScheduler]) and a sound button, and the card's pendant in a corner.
 */
class MultimediaView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr), MuteScheduler.MuteListener {

    /** Told when a video starts again or stops. */
    interface VideoRePlayOrStopPlayListener {
        fun onRePlayOrStopPlay(multimediaView: MultimediaView, isPlaying: Boolean)
    }

    /** The player of a video area, released with the card. */
    inner class PlayerModel(val videoView: VideoView) {
        fun onDestroy() {
            videoView.stopPlayback()
            mSuperPlayerModel = null
        }
    }

    private val cover: ImageView
    private val videoContainer: FrameLayout
    private val muteButton: ImageView
    private val pendant: HomeCardPendantView

    var mSuperPlayerModel: PlayerModel? = null
        private set

    private var media: MediaInfo? = null
    private var listener: VideoRePlayOrStopPlayListener? = null
    private var mediaPlayer: MediaPlayer? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.pf_home_multimedia_view, this, true)
        cover = findViewById(R.id.multimedia_cover)
        videoContainer = findViewById(R.id.multimedia_video)
        muteButton = findViewById(R.id.multimedia_mute)
        pendant = findViewById(R.id.multimedia_pendant)
        muteButton.setOnClickListener {
            MuteScheduler.getInstances().setMute(!MuteScheduler.getInstances().isMute)
        }
        MuteScheduler.getInstances().register(this)
    }

    private fun isVideo(media: MediaInfo?) = media != null && (media.type == 1 || media.type == 3) && media.video.isNotEmpty()

    /** Shows [media] for [card]; a video starts at once when [autoPlay] is set. */
    fun setData(card: View, media: MediaInfo, autoPlay: Boolean) {
        // Without autoPlay only a rebind with the same video keeps its player.
        val sameVideo = this.media?.video == media.video
        this.media = media
        ImageLoader.load(media.pic).into(cover)
        val video = isVideo(media)
        muteButton.visibility = if (video) View.VISIBLE else View.GONE
        if (!video || !(autoPlay || sameVideo)) {
            mSuperPlayerModel?.onDestroy()
            videoContainer.removeAllViews()
            videoContainer.visibility = View.GONE
        } else if (autoPlay) {
            rePlayVideo()
        }
    }

    fun setPendantData(info: AdvertPendantInfo?, moduleName: String, moduleCode: String, weight: Int) {
        if (info == null) {
            pendant.visibility = View.GONE
        } else {
            pendant.visibility = View.VISIBLE
            pendant.setAdvertInfo(info, moduleName, moduleCode, weight = weight)
        }
    }

    fun setVideoRePlayListener(listener: VideoRePlayOrStopPlayListener) {
        this.listener = listener
    }

    fun rePlayVideo() {
        val media = media ?: return
        if (!isVideo(media)) return
        val model = mSuperPlayerModel ?: PlayerModel(VideoView(context)).also {
            videoContainer.addView(it.videoView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
            mSuperPlayerModel = it
        }
        videoContainer.visibility = View.VISIBLE
        model.videoView.setOnPreparedListener { player ->
            player.isLooping = true
            mediaPlayer = player
            val volume = if (MuteScheduler.getInstances().isMute) 0f else 1f
            player.setVolume(volume, volume)
        }
        model.videoView.setVideoURI(Uri.parse(media.video))
        model.videoView.start()
        listener?.onRePlayOrStopPlay(this, true)
    }

    fun stopPlayVideo() {
        mSuperPlayerModel?.videoView?.pause()
        listener?.onRePlayOrStopPlay(this, false)
    }

    fun isVideoPlaying(): Boolean = mSuperPlayerModel?.videoView?.isPlaying == true

    override fun onMuteChanged(mute: Boolean) {
        muteButton.isSelected = !mute
        // The volume reaches a playing video at once, as does the button state.
        if (isVideoPlaying()) {
            val volume = if (mute) 0f else 1f
            mediaPlayer?.setVolume(volume, volume)
        }
    }
}
