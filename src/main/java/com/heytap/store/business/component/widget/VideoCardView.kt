package com.heytap.store.business.component.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.VideoView
import com.heytap.store.business.component.utils.addOutlineProvider

/**
 * A banner page: its picture, rounded by [corner], and over it the area a video plays in (hidden until it
 * plays).
 */
class VideoCardView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    corner: Float = 0f
) : FrameLayout(context, attrs, defStyleAttr) {

    val imgView = ImageView(context).apply { scaleType = ImageView.ScaleType.FIT_XY }

    /** The area the player shows in. */
    val videoView = FrameLayout(context).apply { visibility = View.GONE }

    /** The player while the page has one. */
    var player: VideoView? = null

    init {
        addView(imgView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        addView(videoView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        if (corner > 0) addOutlineProvider(corner)
    }

    /** Plays (or resumes) the page's player. */
    fun startPlay() {
        player?.let {
            videoView.visibility = View.VISIBLE
            it.start()
        }
    }
}
