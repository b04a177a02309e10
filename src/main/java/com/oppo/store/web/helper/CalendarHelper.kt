/*
 * Keeps a page's reminders in the device calendar, all behind the calendar permission.
 * withPermission runs an action at once when both permissions are held. Otherwise it stores the
 * action and the page's callback until the fragment passes the answer to
 * onRequestPermissionsResult. Events are matched by their exact title and start time, so adding
 * the same reminder twice finds the existing event. Each action reports to the page with a flag, a
 * JSON body and the code "0" or "1".
 */
package com.oppo.store.web.helper

import android.Manifest
import android.content.ContentValues
import android.content.pm.PackageManager
import android.provider.CalendarContract
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import com.heytap.store.base.core.util.GotoSettingsUtil
import com.oppo.store.web.WebBrowserFragment
import com.oppo.store.web.jsbridge.javacalljs.JavaCallJs
import com.oppo.store.web.viewmodel.WebViewBrowserViewModel
import java.util.TimeZone
import org.json.JSONObject

/**
 * A page's calendar reminders (a sale's start, a live show): added to, looked up in and deleted from
 * the device's calendar by title and start time ({title, description, startTime, endTime,
 * remindMinutes}, times in ms). Asks for the calendar permission first; the page hears
 * {success} / {exist}.
 */
class CalendarHelper(private val fragment: WebBrowserFragment, private val viewModel: WebViewBrowserViewModel?) {
    /**
     * Only one action can wait at a time: a second call before the answer replaces the first, and
     * the first page then hears nothing.
     */
    private var pending: (() -> Unit)? = null
    private var pendingCallback: JavaCallJs? = null

    private val resolver get() = fragment.requireContext().contentResolver

    private fun withPermission(javaCallJs: JavaCallJs?, action: () -> Unit) {
        // With no context, nothing runs and the page hears nothing.
        val context = fragment.context ?: return
        if (PERMISSIONS.all { ContextCompat.checkSelfPermission(context, it) == PackageManager.PERMISSION_GRANTED }) {
            action()
        } else {
            pending = action
            pendingCallback = javaCallJs
            fragment.requestPermissions(PERMISSIONS, REQUEST_CODE)
        }
    }

    /** The permission's answer: the waiting action runs, or the page hears it failed. */
    fun onRequestPermissionsResult(granted: Boolean) {
        val action = pending
        val callback = pendingCallback
        // Both are cleared before the action runs, so an action that asks again can store a new
        // one.
        pending = null
        pendingCallback = null
        if (granted) action?.invoke() else callback?.call(false, JSONObject().put("success", false), "1")
    }

    /**
     * A missing startTime reads as 0, and a missing title as "". The first matching event's id is
     * used.
     */
    private fun eventId(params: JSONObject): Long? = resolver.query(
        CalendarContract.Events.CONTENT_URI, arrayOf(CalendarContract.Events._ID),
        "${CalendarContract.Events.TITLE} = ? AND ${CalendarContract.Events.DTSTART} = ?",
        arrayOf(params.optString("title"), params.optLong("startTime").toString()), null
    )?.use { if (it.moveToFirst()) it.getLong(0) else null }

    /**
     * The first calendar the provider lists holds new events; with no calendar, none is added.
     */
    private fun calendarId(): Long? = resolver.query(CalendarContract.Calendars.CONTENT_URI, arrayOf(CalendarContract.Calendars._ID),
        null, null, null)?.use { if (it.moveToFirst()) it.getLong(0) else null }

    fun setCalendarRemind(params: String?, javaCallJs: JavaCallJs?) = withPermission(javaCallJs) {
        val p = JSONObject(params ?: "{}")
        // An existing event counts as done. Otherwise the event is inserted and its id taken from
        // the last segment of the returned URI.
        val id = eventId(p) ?: calendarId()?.let { calendar ->
            val start = p.optLong("startTime")
            val event = ContentValues().apply {
                put(CalendarContract.Events.CALENDAR_ID, calendar)
                put(CalendarContract.Events.TITLE, p.optString("title"))
                put(CalendarContract.Events.DESCRIPTION, p.optString("description"))
                put(CalendarContract.Events.DTSTART, start)
                // The end time defaults to the start: a startTime of 1000 with no endTime gives an
                // event from 1000 to 1000.
                put(CalendarContract.Events.DTEND, p.optLong("endTime", start))
                put(CalendarContract.Events.HAS_ALARM, 1)
                put(CalendarContract.Events.EVENT_TIMEZONE, TimeZone.getDefault().id)
            }
            resolver.insert(CalendarContract.Events.CONTENT_URI, event)?.lastPathSegment?.toLongOrNull()?.also { eventId ->
                resolver.insert(CalendarContract.Reminders.CONTENT_URI, ContentValues().apply {
                    put(CalendarContract.Reminders.EVENT_ID, eventId)
                    // The alert comes remindMinutes before the start, 5 if the field is missing.
                    // The result of this insert does not affect the answer.
                    put(CalendarContract.Reminders.MINUTES, p.optInt("remindMinutes", 5))
                    put(CalendarContract.Reminders.METHOD, CalendarContract.Reminders.METHOD_ALERT)
                })
            }
        }
        // id stays null when there is no calendar or the insert failed, and the page then hears
        // success false with "1".
        javaCallJs?.call(id != null, JSONObject().put("success", id != null), if (id != null) "0" else "1")
    }

    fun getCalendarRemind(params: String?, javaCallJs: JavaCallJs?) = withPermission(javaCallJs) {
        javaCallJs?.call(true, JSONObject().put("exist", eventId(JSONObject(params ?: "{}")) != null), "0")
    }

    fun deleteCalendar(params: String?, javaCallJs: JavaCallJs?) = withPermission(javaCallJs) {
        val id = eventId(JSONObject(params ?: "{}"))
        // True only if an event matched and the provider deleted at least one row for its id.
        val deleted = id != null && resolver.delete(CalendarContract.Events.CONTENT_URI,
            "${CalendarContract.Events._ID} = ?", arrayOf(id.toString())) > 0
        javaCallJs?.call(deleted, JSONObject().put("success", deleted), if (deleted) "0" else "1")
    }

    /** The permission was refused for good: offers the app's settings; the page hears whether the user went. */
    fun showCalendarRemindAlert(javaCallJs: JavaCallJs?) {
        val activity = fragment.activity ?: return
        // The dialog's text is fixed; the positive button opens the app's settings and the
        // negative one reports false.
        AlertDialog.Builder(activity).setMessage("请在设置中开启日历权限，以便提醒您")
            .setPositiveButton("去设置") { _, _ ->
                GotoSettingsUtil.goToSettings(activity)
                javaCallJs?.call(true, JSONObject().put("goSetting", true), "0")
            }
            .setNegativeButton("取消") { _, _ -> javaCallJs?.call(false, JSONObject().put("goSetting", false), "1") }
            .show()
    }

    companion object {
        /**
         * PermissionsResultHelper sends answers with this request code to
         * onRequestPermissionsResult.
         */
        const val REQUEST_CODE = 0x3A1
        private val PERMISSIONS = arrayOf(Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR)
    }
}
