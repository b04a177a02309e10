package com.heytap.store.apm

import android.view.View
import com.heytap.store.base.facade.HTStoreFacade
import com.heytap.store.platform.tools.GsonUtils
import com.heytap.store.platform.track.EventData
import org.json.JSONObject

/** Times one page's load: the moments of its steps (page start, request end, layout...) by name, reported when it closes. */
class PageTracker(val pageName: String, val view: View) {
    class PageTrackBean(val pageName: String) {
        var pageId: String = ""
        val eventList: MutableMap<String, Long> = LinkedHashMap()
    }

    var pageTrackBean: PageTrackBean? = null
        private set

    fun start() {
        pageTrackBean = PageTrackBean(pageName).apply { eventList["start"] = System.currentTimeMillis() }
    }

    /** Reports the steps through the app's statistics channel, once. */
    fun exit() {
        val bean = pageTrackBean ?: return
        pageTrackBean = null
        bean.eventList["exit"] = System.currentTimeMillis()
        HTStoreFacade.getInstance().getTrackProxy(0)
            ?.report(PAGE_EVENT, EventData<JSONObject>().apply { data = JSONObject(GsonUtils.toJson(bean)) })
    }

    companion object {
        const val PAGE_EVENT = "apm_page"
    }
}
