/*
 * The router creates this provider from its path; each openFeedback call hands the activity and
 * the optional id straight to FeedbackManager.
 */
package com.heytap.usercenter.feedback

import android.app.Activity
import android.content.Context
import com.alibaba.android.arouter.facade.annotation.Route
import com.plateform.usercenter.api.provider.IFeedbackProvider

/** The feedback module at /Feedback/Provider: opens the feedback page. */
@Route(path = "/Feedback/Provider")
class FeedbackProvider : IFeedbackProvider {
    override fun init(context: Context) {}

    override fun openFeedback(activity: Activity, id: String?) = FeedbackManager.openFeedback(activity, id)
}
