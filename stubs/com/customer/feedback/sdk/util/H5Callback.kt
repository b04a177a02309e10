// Stand-in for the feedback SDK's callback from its H5 page (code 1: the page asks for a new sign-in).
package com.customer.feedback.sdk.util

fun interface H5Callback {
    fun onCallback(code: Int, msg: String?, data: String?)
}
