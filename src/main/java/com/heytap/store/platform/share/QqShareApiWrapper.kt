/*
 * Shares a title and link to QQ as a plain-text ACTION_SEND intent aimed at the QQ package. share
 * stores the bean and the chosen target before starting the activity for a result. The host's
 * onActivityResult must pass the result to isQQResult, which reports it to the bean's callback.
 * release drops the activity and the bean.
 */
package com.heytap.store.platform.share

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.widget.Toast
import com.heytap.store.base.core.util.DeviceInfoUtil
import com.heytap.store.platform.share.bean.ShareBean
import com.heytap.store.platform.share.bean.SharePlatform
import com.heytap.store.platform.tools.ToastUtils

/** Shares a page's title and link to QQ (a chat or the QQ zone) by handing the text to the QQ app. */
class QqShareApiWrapper(private var activity: Activity?) {
    private var shareBean: ShareBean? = null
    private var platform: SharePlatform? = null

    fun share(shareAppTag: Int, shareBean: ShareBean): Boolean {
        val host = activity ?: return false
        // Without the QQ app a toast is shown and nothing is sent.
        if (!DeviceInfoUtil.checkPackage(host, QQ_PACKAGE)) {
            ToastUtils.show("未安装QQ", Toast.LENGTH_SHORT)
            return false
        }
        this.shareBean = shareBean
        // TAG_QZONE maps to the QQ zone; any other tag counts as QQ.
        platform = if (shareAppTag == ShareModel.TAG_QZONE) SharePlatform.QQ_ZONE else SharePlatform.QQ
        // The text is the title, a newline, then shortUrl if non-empty, else url; title "Phone"
        // with an empty shortUrl and url "u" gives "Phone\nu".
        val intent = Intent(Intent.ACTION_SEND).setType("text/plain").setPackage(QQ_PACKAGE)
            .putExtra(Intent.EXTRA_SUBJECT, shareBean.title)
            .putExtra(Intent.EXTRA_TEXT, "${shareBean.title ?: ""}\n${shareBean.shortUrl?.takeIf { it.isNotEmpty() } ?: shareBean.url ?: ""}")
        // Returns false when no activity can take the intent.
        return try {
            host.startActivityForResult(intent, REQUEST_QQ_SHARE)
            true
        } catch (e: ActivityNotFoundException) {
            false
        }
    }

    /** True when the result is this share's: its callback learns the outcome. */
    fun isQQResult(requestCode: Int, resultCode: Int, data: Intent?): Boolean {
        // Only REQUEST_QQ_SHARE results are claimed; others are left to the caller.
        if (requestCode != REQUEST_QQ_SHARE) return false
        // Any result other than RESULT_OK is reported as a cancel.
        val ok = resultCode == Activity.RESULT_OK
        shareBean?.shareResultCallback?.callBack(if (ok) ShareModel.SHARE_SUCCESS else ShareModel.SHARE_CANCEL, if (ok) "分享成功" else "分享取消", platform)
        return true
    }

    fun release() {
        activity = null
        shareBean = null
    }

    companion object {
        const val QQ_PACKAGE = "com.tencent.mobileqq"
        const val REQUEST_QQ_SHARE = 10103
    }
}
