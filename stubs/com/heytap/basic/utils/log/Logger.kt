// Stand-in for the maker's basic log facade used by its web (WebPro) SDK: it forwards to the log
// the app sets.
package com.heytap.basic.utils.log

object Logger {
    interface ILog {
        fun d(tag: String, msg: String)
        fun e(tag: String, msg: String)
    }

    var log: ILog? = null
        private set

    @JvmStatic fun setLog(log: ILog) { this.log = log }
}
