package com.heytap.store.business.component.data

import com.heytap.store.business.component.widget.VideoCardView

/** A banner item's video: its address, its index in the banner, and the page it plays in once it plays. */
class VideoState {
    var url: String = ""
    var position: Int = 0
    var playView: VideoCardView? = null
}
