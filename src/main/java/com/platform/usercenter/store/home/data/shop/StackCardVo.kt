/*
 * Mutable holder for one stacked card's login flag, link, picture, video and home item detail.
 */
package com.platform.usercenter.store.home.data.shop

import androidx.annotation.Keep
import com.heytap.store.homemodule.data.HomeItemDetail

@Keep
class StackCardVo {

    var isLogin = false
    var link: String? = null
    /**
     * The video starts as an empty string, while link and pic start as null.
     */
    var video = ""
    var pic: String? = null
    var ucHomeDataBean: HomeItemDetail? = null

}
