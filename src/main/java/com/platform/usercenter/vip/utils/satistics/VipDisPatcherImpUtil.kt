/*
 * Answers three account-centre SDK callbacks: statistics events are passed on unchanged, instant
 * apps open through VipInstantHelper under the scene "account_center", and app-market links open
 * as a new-task ACTION_VIEW.
 */
package com.platform.usercenter.vip.utils.satistics

import android.content.Context
import android.content.Intent
import android.net.Uri
import com.platform.sdk.center.sdk.AcCenterAgent
import com.platform.usercenter.vip.utils.VipInstantHelper

/** The account-centre SDK's statistics, instant-app and app-market openings, done the member app's way. */
class VipDisPatcherImpUtil : AcCenterAgent.StatisticsDispatcher, AcCenterAgent.InstantDispatcher,
    AcCenterAgent.OapsDispatcher {
    override fun onStatistics(event: Map<String, String>) = g8.a.a(event)

    override fun openInstant(context: Context, url: String): Boolean =
        VipInstantHelper.startInstant(context, url, "account_center")

    /**
     * Any failure to start, such as no app handling the link, returns false instead of throwing.
     */
    override fun openOaps(context: Context, url: String): Boolean = try {
        context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
        true
    } catch (e: Exception) {
        false
    }
}
