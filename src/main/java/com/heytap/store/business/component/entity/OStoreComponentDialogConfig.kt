package com.heytap.store.business.component.entity

import android.view.Gravity

/** Texts and actions of a near-store alert dialog. */
class OStoreComponentDialogConfig {
    var windowGravity: Int = Gravity.CENTER
    var title: String = ""
    var msg: String = ""
    var confirmText: String = ""
    var cancelText: String = ""
    var confirmListener: () -> Unit = {}
    var cancelListener: () -> Unit = {}
}
