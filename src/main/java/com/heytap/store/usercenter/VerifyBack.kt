/*
 * Callback that receives a verification token together with the user's ssoid.
 */
package com.heytap.store.usercenter

interface VerifyBack {

    fun callBack(verifyToken:String,ssoid:String)
}
