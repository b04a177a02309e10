package com.heytap.store.platform.share.utils

import android.app.Activity
import com.heytap.store.platform.share.OnShareBtnClickListener
import com.heytap.store.platform.share.ShareModel
import com.heytap.store.platform.share.ShareResultCallback
import com.heytap.store.platform.share.Util
import com.heytap.store.platform.share.bean.ShareBean
import com.heytap.store.platform.share.bean.SharePlatform

/** The shop's share entry: the share dialog, or a share straight to one target, through [ShareModel]. */
object OStoreShareManager {
    /** Told which target of the dialog was tapped, then how the share ended. */
    interface OnShareDialogListener : ShareResultCallback {
        fun onShareItemClick(platform: SharePlatform?)
    }

    /** Shares [shareBean] to [platform] now. */
    fun sharePlatform(activity: Activity?, platform: SharePlatform, shareBean: ShareBean, callback: ShareResultCallback?): ShareModel? {
        activity ?: return null
        shareBean.shareResultCallback = callback
        shareBean.platform = platform.value
        return ShareModel(activity).also { it.share(shareBean) }
    }

    /** Shows the share dialog for [shareBean]; a tapped target shares it there. */
    fun shareDialog(activity: Activity?, shareBean: ShareBean, callback: OnShareDialogListener?): ShareModel? {
        activity ?: return null
        shareBean.shareResultCallback = callback
        val model = ShareModel(activity)
        model.showShareDialog(shareBean).setOnShareBtnClickListener(OnShareBtnClickListener { code ->
            callback?.onShareItemClick(if (code == ShareModel.TAG_SEND_POSTER_REQUEST) SharePlatform.CUSTORM else Util.getSharePlatform(code))
            shareBean.platform = code
            model.share(shareBean)
            true
        })
        return model
    }
}
