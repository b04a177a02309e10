package com.platform.usercenter.vip.utils.executor

import android.content.Intent
import android.net.Uri
import android.util.Pair
import com.platform.usercenter.mctools.McBaseApp

/** Whether the phone can navigate to a place: an app answers geo: links (first), and which app it is (second). */
class NavLocObserver {
    fun getNavReal(): Pair<Boolean, String> {
        val context = McBaseApp.getContext()
        val app = Intent(Intent.ACTION_VIEW, Uri.parse("geo:0,0")).resolveActivity(context.packageManager)
        return Pair(app != null, app?.packageName ?: "")
    }
}
