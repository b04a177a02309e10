package com.oppo.store.web.bean

/** The title bar a page asks for: its title, colours, buttons and navigation style. */
class ClientTitleBean {
    var title: String? = null
    var needBackIcon: Boolean = true
    var needShareIcon: Boolean = false
    /** "light" or "dark" status bar text. */
    var statusBarType: String? = null
    var backgroundColor: String? = null
    /** The page draws under a bar that fades in as it scrolls. */
    var isGradientNav: Boolean = false
    /** The page's own navigation bar replaces the native one while it scrolls. */
    var isShangxiang: Boolean = false
    var isHasWindowVideo: Boolean = false
    var rightIconText: String? = null
    var rightIconTextUrl: String? = null
}
