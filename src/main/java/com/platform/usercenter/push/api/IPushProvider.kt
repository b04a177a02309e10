package com.platform.usercenter.push.api

import android.content.Context
import com.alibaba.android.arouter.facade.template.IProvider

/** The push module, reached through ARouter at /push/provider. */
interface IPushProvider : IProvider {
    fun initPush(context: Context)
}
