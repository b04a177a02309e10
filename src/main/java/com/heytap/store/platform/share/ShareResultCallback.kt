package com.heytap.store.platform.share

import com.heytap.store.platform.share.bean.SharePlatform

/** Told how a share ended: 0 done, -1 failed, -2 cancelled. */
fun interface ShareResultCallback {
    fun callBack(code: Int, msg: String, platform: SharePlatform?)
}
