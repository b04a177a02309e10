/*
 * Groups one banner page's tool entries with how many fit per line, default three.
 */
package com.platform.usercenter.store.me.bean

import androidx.annotation.Keep

import java.util.ArrayList

@Keep
data class CommonToolListBean(
    var commonToolListBean: ArrayList<LanternDetailBean> = arrayListOf(),
    var fieldNumPerLine: Int = 3)
