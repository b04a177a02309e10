package com.oppo.store.web.bean

/** A click in the marketing pop-up: the page the main browser should load. */
class CommonCommandSendBean {
    var url: String? = null
}
