package com.oppo.store.web.jsbridge

/** The top-right menu item a page asks for: 0 hidden, 2 text, 3 detail icon, 4 scan icon; and where a click goes. */
class TopRightControlBean {
    var showType: Int? = null
    var showText: String? = null
    var clickAction: String? = null
}
