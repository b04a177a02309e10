package com.plateform.usercenter.api.provider

import com.alibaba.android.arouter.facade.template.IProvider

/** The log module, reached through ARouter at /PublicLog/provider: uploads the collected logs. */
interface IPublicLogProvider : IProvider {
    fun uploadLog()
}
