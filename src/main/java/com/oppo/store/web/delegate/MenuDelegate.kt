/*
 * Drives the top-right action_menu4 item from a bean sent from the page. It stores the bean, then
 * reads showType to pick a mode: hidden, text only, detail icon or scan icon. It runs only while
 * the fragment is added, and any menu error is caught and printed.
 */
package com.oppo.store.web.delegate

import android.view.Menu
import com.oneplus.member.R
import com.oppo.store.web.WebBrowserFragment
import com.oppo.store.web.jsbridge.TopRightControlBean

class MenuDelegate(fragment: WebBrowserFragment,
                   private val menu: Menu) : Delegate(fragment) {

    /**
     * Holds the last bean passed in, even a null bean or an unknown showType.
     */
    var mTRControlBean: TopRightControlBean?=null

    fun controlTopRight(topRightControlBean: TopRightControlBean?) {
        if (!isAdded()) {
            return
        }
        try {
            // Stored before the type check, so a null bean or an unmatched showType such as 1
            // still replaces the stored one while leaving the menu as it was.
            this.mTRControlBean = topRightControlBean
            val type = topRightControlBean?.showType
            // Type 0 clears the icon and hides the item; type 2 clears the icon, sets showText as
            // the title, and then shows and enables it.
            if (type == 0) {
                menu.findItem(R.id.action_menu4)
                    .setIcon(null).isVisible = false
            } else if (type == 2) {
                menu.findItem(R.id.action_menu4)
                    .setIcon(null).isVisible = false
                menu.findItem(R.id.action_menu4).title = topRightControlBean?.showText
                menu.findItem(R.id.action_menu4).isVisible = true
                menu.findItem(R.id.action_menu4).isEnabled = true
            } else if (type == 3) {

                // Types 3 and 4 differ only in the icon, the detail drawable or the scan drawable,
                // and both make the item visible and enabled.
                menu.findItem(R.id.action_menu4)
                    .setIcon(R.drawable.nx_color_btn_detail).isVisible = true
                menu.findItem(R.id.action_menu4).isEnabled = true
            } else if (type == 4) {

                menu.findItem(R.id.action_menu4)
                    .setIcon(R.drawable.icon_scan).isVisible = true
                menu.findItem(R.id.action_menu4).isEnabled = true
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

}
