package com.heytap.store.platform.share

import com.heytap.store.platform.share.bean.ShareBean

/**
 * Hands a share on once its link is final: the short link is the one the page gives with the
 * share (ShareBean.shortUrl); without one the full link is shared.
 */
object SortLinkUtils {
    fun getShortUrl(model: ShareModel, shareBean: ShareBean) {
        model.shareAfterGetShortLink(shareBean)
    }
}
