package com.heytap.store.base.core.data

import androidx.annotation.Keep

/** Which chat the server hands out: a CCP page, the Zhichi SDK, or a Zhichi page. */
@Keep
class OnLineServiceResp {
    var ccp: Ccp? = null
    var zhichiSDK: OnLineServiceDataOld? = null
    var zhichi: OnLineServiceDataOld? = null

    @Keep
    class Ccp {
        var url: String? = null
    }
}

@Keep
class OnLineServiceDataOld {
    var url: String? = null
    var token: String? = null
    var userIdStr: String? = null
}

/** What a shop page passes to the chat in its link's zhiChiData parameter. */
@Keep
class OnLineServiceBean {
    var product: ProductBean? = null
}

/** The product card shown in the chat. */
@Keep
class ProductBean {
    var card_title: String? = null
    var card_desc: String? = null
    var card_note: String? = null
    var card_picture: String? = null
    var card_url: String? = null
}
