package com.oppo.store.web.bean

/** Where the marketing pop-up sits (margins and size in dp, -1 for the whole width/height) and its data. */
class CommonPopupActionBean {
    var properties: Properties? = null
    var bizData: Any? = null

    class Properties {
        var left: Float? = null
        var right: Float? = null
        var top: Float? = null
        var bottom: Float? = null
        var width: Float? = null
        var height: Float? = null
    }
}
