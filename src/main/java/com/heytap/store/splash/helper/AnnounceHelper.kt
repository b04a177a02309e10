/*
 * Wraps the shared AnnounceDialog singleton for one screen. When the context is a live Activity,
 * it shows an announcement and registers a callback that stores the banner details through the
 * view model. It also forwards pause and destroy calls to the dialog.
 */
package com.heytap.store.splash.helper

import android.app.Activity
import android.content.Context
import com.heytap.store.entity.AnnounceDataBean
import com.heytap.store.splash.viewmodel.OstoreSdkConfigViewModel
import com.heytap.store.splash.widget.AnnounceDialog

class AnnounceHelper(private val context: Context, private val viewModel: OstoreSdkConfigViewModel) {

    fun initAccountDialogData(bean: AnnounceDataBean?) {
        if (context is Activity && bean != null && !context.isFinishing && bean.bannerDetails != null) {
            AnnounceDialog.getInstance().setInterface {
                viewModel.insertAdvertisementDetailIntoDB(bean.bannerDetails!!)
            }
            // The callback is registered before this check, so a bean without a url leaves it set
            // but shows no dialog.
            val url = bean.url ?: return
            AnnounceDialog.getInstance().showAnnounceDialog(context, bean.bannerDetails, false, url)
        }
    }

    fun onPause(finishOnPause: Boolean) {
        if (context is Activity) {
            AnnounceDialog.getInstance().setPause(context, finishOnPause)
        }
    }

    fun onDestory() {
        AnnounceDialog.getInstance().onDestroy()
    }
}
