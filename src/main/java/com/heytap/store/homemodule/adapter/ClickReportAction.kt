/*
 * Packages a click report for one home item as a no-argument function; invoking it passes the
 * item, the view's context and the position to the adapter's click reporting.
 */
package com.heytap.store.homemodule.adapter

import android.content.Context
import android.view.View
import com.heytap.store.homemodule.data.HomeItemDetail

internal class ClickReportAction(
    private val adapter: OneHalfCardAdapter,
    private val detail: HomeItemDetail,
    private val view: View,
    private val position: Int
) : () -> Unit {
    override fun invoke() {
        reportClick()
    }

    fun reportClick() {
        // The context is read from the view when the report runs, not when the action is built.
        val context: Context = view.context
        adapter.clickDataReport(detail, context, position)
    }
}
