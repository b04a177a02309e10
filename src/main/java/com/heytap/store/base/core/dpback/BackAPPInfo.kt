package com.heytap.store.base.core.dpback

import android.graphics.drawable.Drawable

/** Where and how the return view sends the user back to the app that opened the shop. */
class BackAPPInfo {
    /** 0 shows [backPic], 1 shows [showContent] as text, 2 shows [applicationIcon]. */
    var showStyle: Int = 1
    var showContent: String? = null
    var backPic: String? = null
    var applicationIcon: Drawable? = null
    /** 0 opens [backUrl], 1 moves the task back, 2 launches [backPackage]. */
    var returnPathType: Int = 1
    var backUrl: String? = null
    var backPackage: String? = null
    var backViewContent: String? = null
    var backViewStyle: String? = null
    var isAllowToShow: Boolean = false
}
