package com.platform.usercenter.monitor

import android.view.View
import androidx.lifecycle.LifecycleOwner
import com.platform.usercenter.mctools.log.McLogUtil

/** Measures how long a page takes from its creation until its data is shown, and logs it. */
class PageMonitorObserver(private val owner: LifecycleOwner) {
    private val start = System.currentTimeMillis()
    private var contentView: View? = null
    private var reported = false

    fun setContentView(view: View?) {
        contentView = view
    }

    fun setDataPrepared() {
        if (reported) return
        reported = true
        McLogUtil.i("PageMonitor", "${owner.javaClass.simpleName} ready in ${System.currentTimeMillis() - start} ms")
    }
}
