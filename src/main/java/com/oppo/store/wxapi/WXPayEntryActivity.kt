package com.oppo.store.wxapi

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import com.heytap.store.base.core.util.RxBus
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler
import com.tencent.mm.opensdk.openapi.WXAPIFactory

/** WeChat's answer to a payment lands here; it is handed on on the bus as "payCode" and the page closes. */
class WXPayEntryActivity : Activity(), IWXAPIEventHandler {
    private lateinit var api: IWXAPI

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        api = WXAPIFactory.createWXAPI(this, APP_ID)
        if (!api.handleIntent(intent, this)) finish()
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        setIntent(intent)
        api.handleIntent(intent, this)
    }

    override fun onReq(req: BaseReq?) {}

    override fun onResp(resp: BaseResp) {
        RxBus.get().post(RxBus.Event("payCode", resp))
        finish()
    }

    companion object {
        /** The shop's app id at WeChat's open platform (issued by WeChat; none here). */
        const val APP_ID = "wx_placeholder"
    }
}
