package com.platform.usercenter.mctools.ui

import android.view.View

/** View look-ups without the casts. */
object Views {
    @JvmStatic
    fun <T : View> findViewById(parent: View, id: Int): T = parent.findViewById(id)
}
