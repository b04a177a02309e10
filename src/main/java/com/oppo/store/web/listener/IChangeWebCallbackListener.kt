package com.oppo.store.web.listener

import android.view.View

/** A host of the product-change page that closes its dialog itself. */
interface IChangeWebCallbackListener {
    fun closecustomWebviewDialog(view: View?)
}
