package com.heytap.store.apm

import android.view.View
import com.heytap.store.base.facade.HTStoreFacade
import com.heytap.store.platform.track.EventData
import org.json.JSONObject

/**
 * Times a page's loading: the page puts its marks (request end, data shown...) into [pageTrackBean]'s event list
 * after [start]; [exit] reports them once, as the apm_page event, when a statistics channel is there.
 */
class PageTracker(val pageName: String, view: View?) {
    class PageTrackBean(var pageId: String = "", val eventList: MutableMap<String, Long>? = LinkedHashMap())

    val pageTrackBean: PageTrackBean? = PageTrackBean()
    private var reported = false

    fun start() {
        pageTrackBean?.eventList?.put("trackStart", System.currentTimeMillis())
    }

    fun exit() {
        val bean = pageTrackBean ?: return
        if (reported || !ApmClient.reportEnable()) return
        reported = true
        val json = JSONObject().put("pageName", pageName).put("pageId", bean.pageId)
        bean.eventList?.forEach { (event, time) -> json.put(event, time) }
        HTStoreFacade.getInstance().getTrackProxy(0)?.report(PAGE_EVENT, EventData<JSONObject>().apply { data = json })
    }

    companion object {
        const val PAGE_EVENT = "apm_page"
    }
}
