/*
 * Handler callback that passes each message to realHandleMessage, which checks the fragment and
 * its activity but returns false either way. Returning false leaves the message to the Handler's
 * own handleMessage.
 */
package com.oppo.store.web

import android.os.Handler
import android.os.Message

class PosterHandlerCallback(private val mWebBrowserFragment: WebBrowserFragment?) : Handler.Callback {


    private var mPosterRequestCount = 0

    fun realHandleMessage(message: Message): Boolean {
        if (mWebBrowserFragment == null || mWebBrowserFragment.activity == null) {
            return false
        }
        return false
    }

    override fun handleMessage(message: Message): Boolean {
        // A NoClassDefFoundError thrown while handling is swallowed and the message is reported as
        // handled (true), so the Handler does not process it further.
        try {
            return realHandleMessage(message)
        } catch (exception: NoClassDefFoundError) {
        }

        return true
    }

    companion object {
        const val MSG_RETURN_POSTER = 1
        const val MSG_REQUEST_POSTER_COUNT = 2
        const val MSG_REQUEST_POSTER_ERROR = 3


        private val MAX_REQUEST_POSTER = 6

        val TAG: String = PosterHandlerCallback::class.java.simpleName
    }
}
