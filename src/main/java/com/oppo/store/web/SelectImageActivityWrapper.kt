package com.oppo.store.web

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.webkit.ValueCallback
import android.webkit.WebChromeClient

/** A page's file input: opens the system's picker and hands the chosen files back to the page. */
class SelectImageActivityWrapper(private val activity: Activity) {
    private var callback: ValueCallback<Array<Uri>>? = null

    /** Opens the picker for [params]; false when no picker can be opened. */
    fun openFileChooser(callback: ValueCallback<Array<Uri>>, params: WebChromeClient.FileChooserParams?): Boolean {
        this.callback?.onReceiveValue(null)
        this.callback = callback
        val intent = params?.createIntent() ?: Intent(Intent.ACTION_GET_CONTENT).setType("image/*").addCategory(Intent.CATEGORY_OPENABLE)
        return try {
            activity.startActivityForResult(intent, REQUEST_CODE)
            true
        } catch (e: Exception) {
            this.callback = null
            false
        }
    }

    fun handleOnActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode != REQUEST_CODE) return
        val uris = if (resultCode == Activity.RESULT_OK) {
            data?.clipData?.let { clip -> Array(clip.itemCount) { clip.getItemAt(it).uri } } ?: data?.data?.let { arrayOf(it) }
        } else null
        callback?.onReceiveValue(uris)
        callback = null
    }

    companion object {
        const val REQUEST_CODE = 0x3A2
    }
}
