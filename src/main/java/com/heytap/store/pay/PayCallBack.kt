package com.heytap.store.pay

/** Hears how a payment ended: [PAY_SUCCESS], [PAY_CANCEL] or [PAY_FIAL], with the result's details (e.g. "link"). */
interface PayCallBack {
    fun callBack(result: Int, map: Map<String, String>)

    companion object {
        const val PAY_SUCCESS = 0
        const val PAY_FIAL = 1
        const val PAY_CANCEL = 2
    }
}
