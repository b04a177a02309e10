/*
 * Runs the browser's page commands on the activity that shows the WebView. Each public command
 * keeps the (WebView, JSONObject, JavaCallJs) shape that NativeMethodInjectHelper reads as a
 * command under its method name. A command first finds its host, then calls the activity and
 * answers success through done. Commands that hand the JavaCallJs to the activity (login,
 * calendar) leave the answer to it. The page thus gets one answer per call: a failure from host, a
 * success from done, or the activity's own.
 */
package com.oppo.store.web.jsbridge.jscalljava2

import android.content.MutableContextWrapper
import android.webkit.WebView
import com.heytap.store.platform.tools.GsonUtils
import com.oppo.store.web.WebBrowserActivity
import com.oppo.store.web.bean.ClientTitleBean
import com.oppo.store.web.jsbridge.TopRightControlBean
import com.oppo.store.web.jsbridge.javacalljs.JavaCallJs
import org.json.JSONObject

/** The browser's commands that pages call (title bar, menu, login, calendar, navigation), run on the hosting [WebBrowserActivity]. */
object JSCommondMethod {

    /**
     * A WebView made on a MutableContextWrapper reports the wrapper, so its base context is taken.
     * A finishing activity counts as no host, and the page then gets code 1 with a message.
     */
    private fun host(webView: WebView, callback: JavaCallJs): WebBrowserActivity? {
        val context = webView.context.let { if (it is MutableContextWrapper) it.baseContext else it }
        return (context as? WebBrowserActivity)?.takeUnless { it.isFinishing }
            ?: null.also { callback.call(false, JSONObject().put("msg", "not in the browser"), "1") }
    }

    /**
     * Success is code 0 with an empty data object.
     */
    private fun done(callback: JavaCallJs) = callback.call(true, JSONObject(), "0")

    /** The page's title bar: {title, needBackIcon, needShareIcon, isGradientNav, isShangxiang, ...}. */
    @JvmStatic
    fun setClientTitle(webView: WebView, data: JSONObject, callback: JavaCallJs) {
        // With no host the chain ends in null and returns, since host has already answered the
        // page.
        host(webView, callback)?.setMenu(GsonUtils.fromJson(data.toString(), ClientTitleBean::class.java)) ?: return
        done(callback)
    }

    /** The top-right menu item: {showType, showText, clickAction}. */
    @JvmStatic
    fun controlTopRight(webView: WebView, data: JSONObject, callback: JavaCallJs) {
        host(webView, callback)?.controlTopRight(GsonUtils.fromJson(data.toString(), TopRightControlBean::class.java)) ?: return
        done(callback)
    }

    /** Status bar text: {statusType: "light" | "dark"}. */
    @JvmStatic
    fun changeNavigationStatus(webView: WebView, data: JSONObject, callback: JavaCallJs) {
        // A missing statusType passes an empty string on.
        host(webView, callback)?.changeNavgationStatu(data.optString("statusType")) ?: return
        done(callback)
    }

    /** {hide: true} shows the page full screen without the app bar. */
    @JvmStatic
    fun hideAppBar(webView: WebView, data: JSONObject, callback: JavaCallJs) {
        // A missing hide flag reads as false.
        host(webView, callback)?.hideAppBar(data.optBoolean("hide")) ?: return
        done(callback)
    }

    /** Signs in when needed ({isNeedHeader}); the answer carries the login state. */
    @JvmStatic
    fun doLogin(webView: WebView, data: JSONObject, callback: JavaCallJs) {
        // isNeedHeader is true when the page leaves it out. Nothing follows, because the activity
        // answers.
        host(webView, callback)?.doLogin(callback, data.optBoolean("isNeedHeader", true))
    }

    @JvmStatic
    fun getVersion(webView: WebView, data: JSONObject, callback: JavaCallJs) {
        host(webView, callback)?.jsGetVersionValue() ?: return
        done(callback)
    }

    @JvmStatic
    fun goBack(webView: WebView, data: JSONObject, callback: JavaCallJs) {
        host(webView, callback)?.nativeHandleBackEvent() ?: return
        done(callback)
    }

    @JvmStatic
    fun closePage(webView: WebView, data: JSONObject, callback: JavaCallJs) {
        host(webView, callback)?.nativeHandleCloseEvent() ?: return
        done(callback)
    }

    @JvmStatic
    fun downLoadFile(webView: WebView, data: JSONObject, callback: JavaCallJs) {
        // The success answer goes out once the activity's call returns, not when the file arrives.
        host(webView, callback)?.downLoadFile(data.optString("url")) ?: return
        done(callback)
    }

    /** Calendar reminders: {title, startTime, endTime, remindMinutes, ...}, answered by the calendar helper. */
    @JvmStatic
    fun setCalendarRemind(webView: WebView, data: JSONObject, callback: JavaCallJs) {
        // The whole request travels on as a JSON string, and the activity answers through the
        // callback.
        host(webView, callback)?.setCalendarRemind(data.toString(), callback)
    }

    @JvmStatic
    fun getCalendarRemind(webView: WebView, data: JSONObject, callback: JavaCallJs) {
        host(webView, callback)?.getCalendarRemind(data.toString(), callback)
    }

    @JvmStatic
    fun deleteCalendarRemind(webView: WebView, data: JSONObject, callback: JavaCallJs) {
        host(webView, callback)?.deleteCalendarRemind(data.toString(), callback)
    }

    @JvmStatic
    fun showCalendarRemindAlert(webView: WebView, data: JSONObject, callback: JavaCallJs) {
        host(webView, callback)?.showCalendarRemindAlert(callback)
    }

    /** The settings page opens; back from it, the points are refreshed. */
    @JvmStatic
    fun goToSetting(webView: WebView, data: JSONObject, callback: JavaCallJs) {
        host(webView, callback)?.goToSetting(true) ?: return
        done(callback)
    }

    @JvmStatic
    fun updateScore(webView: WebView, data: JSONObject, callback: JavaCallJs) {
        host(webView, callback)?.updataScore(data.optString("version")) ?: return
        done(callback)
    }
}
