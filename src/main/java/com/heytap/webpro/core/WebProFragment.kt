package com.heytap.webpro.core

import android.content.Context
import android.net.Uri
import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentFactory

/** A web page fragment; [Builder] creates the named fragment class on a link, as WebProRouter's host does. */
abstract class WebProFragment : Fragment() {
    class Builder {
        private var uri: Uri? = null
        private val args = Bundle()

        fun setUri(uri: Uri) = apply { this.uri = uri }

        /** The page keeps its light colours in dark mode. */
        fun disableDarkModel() = apply { args.putBoolean(KEY_DARK_MODEL, false) }

        fun build(context: Context, fragmentClassName: String): Fragment =
            FragmentFactory.loadFragmentClass(context.classLoader, fragmentClassName).newInstance().apply {
                arguments = Bundle(args).apply { putString(WebProRouter.KEY_URL, uri?.toString()) }
            }
    }

    companion object {
        const val KEY_DARK_MODEL = "\$webext_enable_dark_model"
    }
}
