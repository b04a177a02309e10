package com.heytap.webpro.core

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.Fragment
import com.heytap.webpro.WebProManager

/**
 * Opens a web link: the router interceptors may take it first; else the host activity is started
 * with the link, the web fragment's class name and the extra parameters.
 */
class WebProRouter {
    private var url: String? = null
    private val ext = Bundle()
    private var fragment: Class<out Fragment>? = null
    private var activity: Class<out Activity>? = null
    private var flags = 0

    fun setUrl(url: String?) = apply { this.url = url }

    fun addExt(bundle: Bundle?) = apply { bundle?.let { ext.putAll(it) } }

    fun setFragment(fragment: Class<out Fragment>, activity: Class<out Activity>) = apply {
        this.fragment = fragment
        this.activity = activity
    }

    fun addFlag(flag: Int) = apply { flags = flags or flag }

    fun startUrl(context: Context): Boolean {
        val link = url ?: return false
        if (WebProManager.routerInterceptors.intercept(context, RouterData(link))) return true
        context.startActivity(Intent(context, activity ?: return false).addFlags(flags)
            .putExtra(KEY_URL, link).putExtra(KEY_FRAGMENT, fragment?.name).putExtra(KEY_EXT, ext))
        return true
    }

    companion object {
        const val KEY_URL = "webpro_url"
        const val KEY_FRAGMENT = "webpro_fragment"
        const val KEY_EXT = "webpro_ext"
    }
}
