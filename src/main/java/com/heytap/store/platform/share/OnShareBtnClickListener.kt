package com.heytap.store.platform.share

/** A share dialog item was tapped; [code] is its share code (-9 for the poster). True closes the dialog. */
fun interface OnShareBtnClickListener {
    fun onShareClick(code: Int): Boolean
}
