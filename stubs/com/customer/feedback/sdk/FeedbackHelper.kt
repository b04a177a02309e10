// Stand-in for the maker's feedback SDK (its H5 feedback service is not rebuilt): it keeps the settings
// the app gives it and opens its feedback page, FeedbackActivity, with them.
package com.customer.feedback.sdk

import android.app.Activity
import android.content.Context
import android.content.Intent
import com.customer.feedback.sdk.activity.FeedbackActivity
import com.customer.feedback.sdk.util.H5Callback

class FeedbackHelper private constructor() {
    fun interface UploadListener {
        fun onUploaded(isSuccess: Boolean)
    }

    private var largeScreenOrientation = 0
    private var commonOrientation = 0

    fun setLargeScreenOrientation(type: Int) { largeScreenOrientation = type }
    fun setCommonOrientationType(type: Int) { commonOrientation = type }

    fun openFeedback(context: Context) {
        context.startActivity(Intent(context, FeedbackActivity::class.java)
            .putExtra("id", id).putExtra("token", accountToken).putExtra("agree", networkUserAgree)
            .putExtra("country", dataSavedCountry).putExtra("uiMode", uiMode)
            .putExtra("orientation", if (isLargeScreen(context)) largeScreenOrientation else commonOrientation)
            .apply { if (context !is Activity) addFlags(Intent.FLAG_ACTIVITY_NEW_TASK) })
    }

    private fun isLargeScreen(context: Context) = context.resources.configuration.smallestScreenWidthDp >= 600

    companion object {
        private val INSTANCE = FeedbackHelper()
        var id: String? = null; private set
        var accountToken: String? = null; private set
        var networkUserAgree = false; private set
        var dataSavedCountry = 0; private set
        var uiMode = 0; private set
        var h5Callback: H5Callback? = null; private set
        var uploadListener: UploadListener? = null; private set

        @JvmStatic fun getInstance(context: Context): FeedbackHelper = INSTANCE
        @JvmStatic fun setAccountToken(token: String?) { accountToken = token }
        @JvmStatic fun setId(value: String?) { id = value }
        @JvmStatic fun setNetworkUserAgree(agree: Boolean) { networkUserAgree = agree }
        @JvmStatic fun setDataSavedCountry(code: Int) { dataSavedCountry = code }
        @JvmStatic fun setUiMode(mode: Int) { uiMode = mode }
        @JvmStatic fun setH5Callback(callback: H5Callback?) { h5Callback = callback }
        @JvmStatic fun setUploadListener(listener: UploadListener?) { uploadListener = listener }
    }
}
