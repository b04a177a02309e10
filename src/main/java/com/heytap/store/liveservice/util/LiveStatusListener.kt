package com.heytap.store.liveservice.util

/** Told how a live player is doing: [status] > 0 while the stream plays; [isShowImage] while its cover shows. */
abstract class LiveStatusListener {
    open fun onPlayStatus(status: Int, isShowImage: Boolean) {}
}
