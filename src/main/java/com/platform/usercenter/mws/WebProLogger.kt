package com.platform.usercenter.mws

import com.heytap.basic.utils.log.Logger
import com.platform.usercenter.mctools.log.McLogUtil

/** The web SDK's log, written to the member log. */
class WebProLogger : Logger.ILog {
    override fun d(tag: String, msg: String) = McLogUtil.d(tag, msg)

    override fun e(tag: String, msg: String) = McLogUtil.e(tag, msg)
}
