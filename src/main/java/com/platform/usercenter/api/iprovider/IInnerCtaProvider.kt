package com.platform.usercenter.api.iprovider

import android.content.Context
import com.alibaba.android.arouter.facade.template.IProvider

/** The consent module's own setup, reached through ARouter at /cta/innerProvider. */
interface IInnerCtaProvider : IProvider {
    /** Starts telling the app about consent changes. */
    fun initListener(context: Context)
}
