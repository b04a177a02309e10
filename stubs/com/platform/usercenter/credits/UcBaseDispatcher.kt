// Stand-in for the credits SDK's base dispatcher: the app tells it the region to serve.
package com.platform.usercenter.credits

import android.content.Context

fun interface UcBaseDispatcher {
    fun getHostRegion(context: Context?): String
}
