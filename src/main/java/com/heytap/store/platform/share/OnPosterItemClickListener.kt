package com.heytap.store.platform.share

import com.heytap.store.platform.share.bean.ShareBean

/** Told which poster target was tapped (91 WeChat friend, 92 moments) with the poster's share bean. */
interface OnPosterItemClickListener {
    fun onItemClick(platform: Int, shareBean: ShareBean)
}
