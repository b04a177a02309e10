/*
 * Subclasses PicLinkDetail, forwarding enabled, link and pic unchanged.
 */
package com.platform.usercenter.store.home.data

import com.heytap.store.homemodule.data.PicLinkDetail

class UcPicLinkDetail2(enabled: Boolean, link: String, pic: String) :
    PicLinkDetail(enabled, link, pic)
