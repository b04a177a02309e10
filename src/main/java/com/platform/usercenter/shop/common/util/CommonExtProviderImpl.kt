/*
 * Answers ICommonExtProvider from McBaseApp's app-wide context rather than the context given to
 * init, which does nothing. The version is McApkInfoHelper's version code, and the name is the
 * application label as the package manager loads it.
 */
package com.platform.usercenter.shop.common.util

import android.content.Context
import com.plateform.usercenter.api.provider.ICommonExtProvider
import com.platform.usercenter.mctools.McApkInfoHelper
import com.platform.usercenter.mctools.McBaseApp

/** ICommonExtProvider of the member app: its version code and label. */
class CommonExtProviderImpl : ICommonExtProvider {
    override fun init(context: Context) {}

    override fun getAppVersion(): Long = McApkInfoHelper.getVersionCode(McBaseApp.getContext())

    override fun getAppName(): String = McBaseApp.getContext().let { it.applicationInfo.loadLabel(it.packageManager).toString() }
}
