// Stand-in for the shop's payment server and the pages of the in-app browser: prepay (the WeChat
// mini-program's pay request), the order's pay state (unpaid unless a test marks it paid, as
// billing stays unpaid here), the pay SDKs' sync notices and the paid order's link; web pages come
// from stubs/data/web_<name>.html; the member pages' share info; the nickname of the customized
// poster, which stays as last changed.
package stub.server

import com.heytap.store.base.core.protobuf.Meta
import com.heytap.store.payment.data.Operation
import com.heytap.store.payment.data.PaySuccessMoreLink
import okhttp3.mockwebserver.MockResponse
import org.json.JSONObject

object WebRoutes : StubServer.Routes {
    private val OK = Meta(200, "")

    private fun host(call: StubServer.Call) = call.request.requestUrl!!.resolve("/")!!.toString().removeSuffix("/")

    private fun orderLink(call: StubServer.Call, serial: String?) = "${host(call)}/web/order?serial=$serial"

    override fun register(server: StubServer) = with(server) {
        // the pay request for the WeChat mini-program of the order's serial
        route("POST", "/payments/v1/payments/prepay") { call ->
            val serial = call.field("serial")
            val mini = JSONObject().put("cqpMpPath", "/pages/pay/index?serial=$serial")
                .put("cqpMpAppId", "gh_cashier").put("oppoWxAppId", "wx_cashier")
            pb(Operation(OK, JSONObject().put("miniPayRequest", mini).toString()))
        }
        route("GET", "/payments/web/query-payment-status") { call ->
            val serial = call.query("serial")
            val paid = state["pay.paid.$serial"] == true
            json(JSONObject().put("code", 200).put("data", JSONObject().put("paid", paid)
                .put("link", if (paid) orderLink(call, serial) else JSONObject.NULL)).toString())
        }
        // the SDKs' sync notices: the order is noted as told paid; the server's own state decides
        route("POST", "/payments/v1/payments/{sdk}/sync/notify") { call ->
            state["pay.notified.${call.params["sdk"]}"] = call.field("notifyParams") ?: ""
            pb(Operation(OK, "ok"))
        }
        route("GET", "/payments/v1/payments/order/successMoreLink") { call ->
            pb(PaySuccessMoreLink(OK, orderLink(call, call.query("serial"))))
        }
        // the member pages' share info by its id (stubs/data/share_info.json); an unknown id has none
        route("GET", "/configs/web/share-info") { call ->
            val info = JSONObject(data("share_info.json")).optJSONObject(call.query("shareId") ?: "")
            json(JSONObject().put("code", 200).put("data", org.json.JSONArray().apply { info?.let { put(it) } }).toString())
        }
        // the nickname the customized poster shows; a change keeps the new one unless it is blank or too long
        route("GET", "/users/web/member/nickname") { _ ->
            json(JSONObject().put("code", 200).put("data", state.getOrDefault("share.nickname", "Shopper")).toString())
        }
        route("POST", "/users/web/member/nickname/update") { call ->
            val name = call.field("newNickname").orEmpty().trim()
            val refused = when {
                name.isEmpty() -> "昵称不能为空"
                name.length > 16 -> "昵称不能超过16个字"
                else -> null
            }
            if (refused == null) state["share.nickname"] = name
            json(JSONObject().put("code", 200).put("data", refused == null).put("message", refused ?: "修改成功").toString())
        }
        // web pages of the browser: stubs/data/web_<name>.html
        route("GET", "/web/{name}") { call ->
            val page = runCatching { data("web_${call.params["name"]}.html") }.getOrNull()
            if (page == null) MockResponse().setResponseCode(404)
            else MockResponse().setHeader("Content-Type", "text/html; charset=utf-8").setBody(page)
        }
    }
}
