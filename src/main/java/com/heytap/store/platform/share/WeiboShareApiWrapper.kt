/*
 * Shares a ShareBean to Weibo through the SDK's IWBAPI and reports the outcome. share() creates
 * and registers the API once, checks the network and that the Weibo app is installed, and stores
 * the bean. For TAG_WB it waits for ShareModel.getShareBitmapAsync to complete, then shareToWB
 * builds a WeiboMultiMessage and sends it. The host passes the returned Intent to doResultIntent,
 * which routes it to onComplete, onCancel or onError. Each of these shows a toast, calls the
 * stored bean's shareResultCallback and posts a "share" event on RxBus.
 */
package com.heytap.store.platform.share

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.text.TextUtils
import android.widget.Toast

import com.heytap.store.base.core.connectivity.ConnectivityManagerProxy
import com.heytap.store.base.core.http.HttpResultSubscriber
import com.heytap.store.base.core.util.DeviceInfoUtil
import com.heytap.store.base.core.util.RxBus
import com.heytap.store.platform.share.bean.ShareBean
import com.heytap.store.platform.share.bean.SharePlatform
import com.heytap.store.platform.share.bean.ShareResultBean
import com.heytap.store.platform.tools.ContextGetterUtils
import com.heytap.store.platform.tools.ToastUtils
import com.oneplus.member.R
import com.sina.weibo.sdk.api.ImageObject
import com.sina.weibo.sdk.api.TextObject
import com.sina.weibo.sdk.api.WebpageObject
import com.sina.weibo.sdk.api.WeiboMultiMessage
import com.sina.weibo.sdk.auth.AuthInfo
import com.sina.weibo.sdk.common.UiError
import com.sina.weibo.sdk.openapi.IWBAPI
import com.sina.weibo.sdk.openapi.WBAPIFactory
import com.sina.weibo.sdk.share.WbShareCallback

import java.io.ByteArrayOutputStream
import java.io.IOException
import java.util.UUID

class WeiboShareApiWrapper(context: Activity) : WbShareCallback {

    private var context: Activity? = context

    /**
     * Created on the first share() and reused afterwards; its app key comes from the bean given
     * that first time.
     */
    private var mWbApi: IWBAPI? = null

    /**
     * Tag of the last share() that passed the network and install checks; starts at -1.
     */
    private var shareAppTag = -1

    /**
     * Read by the result callbacks. Until a share() passes the checks it is null, and the
     * callbacks then only toast and post the event. A later share() replaces it, so results go to
     * the newest bean.
     */
    private var mShareBean: ShareBean? = null

    private fun getTextObj(text: String): TextObject {
        val textObject = TextObject()
        textObject.text = if (TextUtils.isEmpty(text)) ContextGetterUtils.getApp().resources.getString(R.string.post_share_content_text) else text
        return textObject
    }

    /**
     * Joins title and url with no separator: title "A" and url "u" give "Au". An empty title
     * yields the default text and drops the url.
     */
    private fun getTextObj(title: String, url: String): TextObject {
        val textObj = TextObject()
        textObj.text = if (TextUtils.isEmpty(title)) ContextGetterUtils.getApp().resources.getString(R.string.post_share_content_text) else "$title$url"
        return textObj
    }

    private fun getImageObj(bitmap: Bitmap): ImageObject {
        val imageObj = ImageObject()
        imageObj.setImageData(bitmap)
        return imageObj
    }

    /**
     * Builds the link card from a random UUID as identify, the title or a default, desc, url, and
     * the thumbnail as JPEG at quality 100. A null thumbBitmap leaves thumbData as an empty array.
     */
    private fun getWebpageObj(shareBean: ShareBean): WebpageObject {
        val mediaObject = WebpageObject()
        //控制图片质量不应该过度压缩
        val compressQuality = 100
        mediaObject.identify = UUID.randomUUID().toString()
        mediaObject.title = if (TextUtils.isEmpty(shareBean.title)) {
            ContextGetterUtils.getApp().resources.getString(R.string.post_share_title_text)
        } else {
            shareBean.title
        }
        mediaObject.description = shareBean.desc
        var output: ByteArrayOutputStream? = null
        try {
            output = ByteArrayOutputStream()
            shareBean.thumbBitmap?.apply { compress(Bitmap.CompressFormat.JPEG, compressQuality, output) }
            mediaObject.thumbData = output.toByteArray()
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            try {
                output?.close()
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }
        mediaObject.actionUrl = shareBean.url
        return mediaObject
    }

    private fun initWeiBo(bean: ShareBean) {
        // Only the first call registers, so later calls keep the first key even if a new bean
        // carries a different one.
        if (mWbApi == null) {
            mWbApi = WBAPIFactory.createWBAPI(context?.application).apply {
                registerApp(context, AuthInfo(context, Util.getWBAppKey(context?.application, bean), "http://www.sina.com", "email,direct_messages_read,direct_messages_write," +
                        "friendships_groups_read,friendships_groups_write,statuses_to_me_read,follow_app_official_microblog," +
                        "invitation_write"))
            }
        }
    }

    /**
     * Shows its own toast when the Weibo package is missing, so share() just returns false.
     */
    private fun isWeiboAvailible(): Boolean {
        //检查是否安装微博
        return if (DeviceInfoUtil.checkPackage(ContextGetterUtils.getApp(), "com.sina.weibo")) {
            true
        } else {
            ToastUtils.show(R.string.share_wb_not_install, Toast.LENGTH_SHORT)
            false
        }
    }

    private fun shareToWB(bean: ShareBean) {
        val weiboMessage = WeiboMultiMessage()//初始化微博的分享消息
        // Precedence: plain text alone, then an image with title-and-url text, then a webpage card
        // with the title as text.
        if (!TextUtils.isEmpty(bean.plainText)) { //只分享文字时
            weiboMessage.textObject = getTextObj(bean.plainText!!)
        } else if (bean.imgBitmap != null) { //直接分享图片
            weiboMessage.textObject = getTextObj(bean.title, bean.url)
            weiboMessage.imageObject = getImageObj(bean.imgBitmap)
        } else {
            weiboMessage.mediaObject = getWebpageObj(bean)//分享网页
            weiboMessage.textObject = getTextObj(bean.title)//分享文字
        }

        //客户端分享
        mWbApi?.shareMessage(context, weiboMessage, false)
    }

    /**
     * Returns true only for TAG_WB when both checks pass. The API is set up before the checks, so
     * it is registered even when false is returned. The message goes out from the subscriber's
     * onComplete, and the result comes back later through doResultIntent.
     */
    fun share(shareAppTag: Int, shareBean: ShareBean): Boolean {
        initWeiBo(shareBean)
        if (ConnectivityManagerProxy.checkNetworkState(ContextGetterUtils.getApp().baseContext) && isWeiboAvailible()) {
            if (this.shareAppTag != shareAppTag) {
                this.shareAppTag = shareAppTag
            }
            mShareBean = shareBean
            if (ShareModel.TAG_WB == shareAppTag) {
                ShareModel.getShareBitmapAsync(shareBean, true, object : HttpResultSubscriber<Void?>() {
                    override fun onComplete() {
                        shareToWB(shareBean)
                    }

                    override fun onSuccess(t: Void?) {}
                })
                return true
            }
        }
        return false
    }

    fun doResultIntent(intent: Intent?) {
        // Does nothing before the first share(), while mWbApi is still null.
        mWbApi?.doResultIntent(intent, this)
    }

    /**
     * The three callbacks differ only in status code and message. Each passes status, message and
     * SharePlatform.WEIBO to the bean callback and posts a ShareResultBean tagged TAG_WB under
     * "share".
     */
    override fun onComplete() {
        ToastUtils.show("分享成功", Toast.LENGTH_SHORT)

        val result = ShareResultBean(ShareModel.TAG_WB, ShareModel.SHARE_SUCCESS)
        if (mShareBean?.shareResultCallback != null) {
            mShareBean?.shareResultCallback?.callBack(ShareModel.SHARE_SUCCESS, "分享成功", SharePlatform.WEIBO)
        }
        RxBus.get().post(RxBus.Event("share", result))
    }

    override fun onCancel() {
        ToastUtils.show("分享取消", Toast.LENGTH_SHORT)
        val result = ShareResultBean(ShareModel.TAG_WB, ShareModel.SHARE_CANCEL)
        if (mShareBean?.shareResultCallback != null) {
            mShareBean?.shareResultCallback?.callBack(ShareModel.SHARE_CANCEL, "分享取消", SharePlatform.WEIBO)
        }
        RxBus.get().post(RxBus.Event("share", result))
    }

    override fun onError(e: UiError) {
        ToastUtils.show("分享失败", Toast.LENGTH_SHORT)
        val result = ShareResultBean(ShareModel.TAG_WB, ShareModel.SHARE_FAIL)
        if (mShareBean?.shareResultCallback != null) {
            mShareBean?.shareResultCallback?.callBack(ShareModel.SHARE_FAIL, "分享失败", SharePlatform.WEIBO)
        }
        RxBus.get().post(RxBus.Event("share", result))
    }

    fun release() {}

    companion object {
        const val REQUEST_WEIBO_SHARE = 10001
    }
}
