package com.heytap.store.pay

/** Hears which of the asked payment methods this device supports. */
interface PayCheckCallBack {
    fun callBack(checkList: List<PayCheckDataBean>?)
}
