package com.platform.usercenter.api.iprovider

import com.alibaba.android.arouter.facade.template.IProvider

/** The member web module, reached through ARouter at /memberWebview/provider. */
interface IWebViewProvider : IProvider {
    /** Starts the requests a web page will make before it opens. */
    fun preRequest(link: String?)
}
