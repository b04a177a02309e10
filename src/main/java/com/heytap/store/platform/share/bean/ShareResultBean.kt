package com.heytap.store.platform.share.bean

/** A share's outcome posted on the "share" bus: the share code and 0 done, -1 failed, -2 cancelled. */
data class ShareResultBean(val platform: Int, val code: Int)
