/*
 * Shares to WeChat through its open SDK. share creates the API object once, registers it with the
 * app id for the first bean it is given, and reuses it for every later share. It checks that
 * WeChat is installed and fetches a thumbnail first when a page or mini-program card needs one.
 * send then builds the message and the request scene.
 */
package com.heytap.store.platform.share

import android.graphics.Bitmap
import android.text.TextUtils
import android.widget.Toast
import com.heytap.store.base.core.http.HttpResultSubscriber
import com.heytap.store.platform.share.bean.ShareBean
import com.heytap.store.platform.tools.ContextGetterUtils
import com.heytap.store.platform.tools.ToastUtils
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXImageObject
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject
import com.tencent.mm.opensdk.modelmsg.WXTextObject
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory

/** Shares to WeChat (a chat, the moments or a mini program) through the WeChat open SDK. */
class WeixinShareApiWrapper {
    private var api: IWXAPI? = null

    /** Sends [shareBean] to WeChat; false when WeChat is not installed. */
    fun share(shareAppTag: Int, shareBean: ShareBean): Boolean {
        val app = ContextGetterUtils.getApp()
        // The app id comes from the first bean that creates the API; later beans reuse this
        // registration.
        val wxApi = api ?: WXAPIFactory.createWXAPI(app, Util.getWXAPPID(app, shareBean), true).also {
            it.registerApp(Util.getWXAPPID(app, shareBean))
            api = it
        }
        if (!wxApi.isWXAppInstalled) {
            ToastUtils.show("未安装微信", Toast.LENGTH_SHORT)
            return false
        }
        // A picture is needed only when neither plain text nor an image bitmap is given, that is,
        // for a web page or mini-program card.
        val needPicture = TextUtils.isEmpty(shareBean.plainText) && shareBean.imgBitmap == null
        // The thumbnail is loaded from imageUrl only when none is set yet, and send runs in
        // onComplete once the load has finished.
        if (needPicture && shareBean.thumbBitmap == null && !TextUtils.isEmpty(shareBean.imageUrl)) {
            ShareModel.getShareBitmapAsync(shareBean, false, object : HttpResultSubscriber<Void?>() {
                override fun onComplete() {
                    send(wxApi, shareAppTag, shareBean)
                }

                override fun onSuccess(t: Void?) {}
            })
        } else {
            send(wxApi, shareAppTag, shareBean)
        }
        // Returns true even when sending waits for the thumbnail.
        return true
    }

    private fun send(wxApi: IWXAPI, shareAppTag: Int, shareBean: ShareBean) {
        // The first matching case wins: plain text, then image, then mini program, then web page.
        val message = when {
            !TextUtils.isEmpty(shareBean.plainText) -> WXMediaMessage(WXTextObject(shareBean.plainText)).apply {
                description = shareBean.plainText
            }
            shareBean.imgBitmap != null -> WXMediaMessage(WXImageObject(shareBean.imgBitmap)).apply {
                thumbData = shareBean.thumbBitmap?.let { Util.bmpToByteArray(it, false) }
            }
            // A mini-program card goes out for TAG_MINI_PROGRAMS, or for TAG_WX when the bean's
            // miniProgram flag is set.
            shareAppTag == ShareModel.TAG_MINI_PROGRAMS || (shareAppTag == ShareModel.TAG_WX && shareBean.miniProgram) ->
                WXMediaMessage(WXMiniProgramObject().apply {
                    webpageUrl = shareBean.url
                    userName = shareBean.sharePlatformInfoBean?.wxProgramName
                    path = shareBean.miniProgramUrlWithNoSensor
                }).apply { thumb(shareBean) }
            else -> WXMediaMessage(WXWebpageObject(shareBean.shortUrl?.takeIf { it.isNotEmpty() } ?: shareBean.url)).apply { thumb(shareBean) }
        }
        message.title = shareBean.title
        // desc fills the description only when the text case has not already set it.
        if (message.description == null) message.description = shareBean.desc
        val req = SendMessageToWX.Req()
        // The transaction is made unique by the current time in milliseconds.
        req.transaction = "share" + System.currentTimeMillis()
        req.message = message
        // TAG_FRIEND posts to the moments (timeline); every other tag sends to a chat.
        req.scene = if (shareAppTag == ShareModel.TAG_FRIEND) SendMessageToWX.Req.WXSceneTimeline else SendMessageToWX.Req.WXSceneSession
        wxApi.sendReq(req)
    }

    private fun WXMediaMessage.thumb(shareBean: ShareBean) {
        // Without a thumbnail bitmap, thumbData is left unset.
        val thumb: Bitmap = shareBean.thumbBitmap ?: return
        thumbData = Util.bmpToByteArray(thumb, false)
    }
}
