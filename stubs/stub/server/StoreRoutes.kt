// Stand-in for the shop's base servers: config switches, icons, adverts, cart and coupon counts,
// online customer service, the please-stay pop-up, the config centre and file downloads. JSON or
// protobuf as each app service method declares; content comes from stubs/data.
package stub.server

import com.heytap.store.base.core.protobuf.AppSwitchForm
import com.heytap.store.base.core.protobuf.IconDetails
import com.heytap.store.base.core.protobuf.Icons
import com.heytap.store.base.core.protobuf.Meta
import com.heytap.store.base.core.protobuf.Switches
import com.heytap.store.protobuf.Banners
import com.heytap.store.protobuf.Operation
import com.heytap.store.protobuf.TypeCount
import com.heytap.store.protobuf.UserInfo
import java.util.UUID
import okhttp3.mockwebserver.MockResponse
import okio.Buffer
import org.json.JSONArray
import org.json.JSONObject

object StoreRoutes : StubServer.Routes {
    private val OK = Meta(200, "")

    /** A data file, or null when there is none. */
    private fun file(name: String): String? = runCatching { StubServer.data(name) }.getOrNull()

    private fun ok(data: Any?) = StubServer.json(JSONObject().put("code", 200).put("data", data ?: JSONObject.NULL).toString())

    override fun register(server: StubServer) = with(server) {
        // adverts (splash, home configs): stubs/data/advert_<code>.json holds the list
        // ({host} in a data file stands for this server)
        route("GET", "/configs/web/advert/{code}") {
            val host = it.request.requestUrl!!.resolve("/")!!.toString().removeSuffix("/")
            ok(JSONArray((file("advert_${it.params["code"]}.json") ?: "[]").replace("{host}", host)))
        }
        route("GET", "/configs/v1/switches/list") { pb(Switches(OK)) }
        route("GET", "/configs/v1/appSwitch") { pb(AppSwitchForm(OK)) }
        route("GET", "/configs/v1/screens/{code}") { pb(Banners(OK)) }
        route("GET", "/configs/v1/icons/{code}") {
            val list = JSONArray(file("icons_${it.params["code"]}.json") ?: "[]")
            pb(Icons(OK, (0 until list.length()).map { i ->
                list.getJSONObject(i).let { o -> IconDetails(o.optString("title"), o.optString("url"), o.optString("link")) }
            }))
        }
        route("GET", "/configs/v1/channels/secret") { pb(Operation(OK)) }
        route("GET", "/users/vi/member/info") { pb(UserInfo(OK)) }
        // an expired session answers 403, as the shop's server does
        route("GET", "/orders/v1/cart/getCount") {
            if (state["session.expired"] == true) MockResponse().setResponseCode(403)
            else pb(TypeCount(OK, state["cart.count"] as Int? ?: 0))
        }
        route("GET", "/users/v1/coupons/count") { pb(TypeCount(OK, state["coupons.count"] as Int? ?: 0)) }
        route("POST", "/security/sensors/buried/push") { ok(null) }

        // online customer service: the chat page link, and a Zhichi token per user
        route("POST", "/cs/api/web/chat/getOnlineCustomer") {
            ok(JSONObject().put("ccp", JSONObject().put("url", it.request.requestUrl!!.resolve("/cs/chat").toString())))
        }
        route("GET", "/cs/chat") { MockResponse().setHeader("Content-Type", "text/html").setBody(StubServer.data("chat.html")) }
        route("GET", "/cs/api/web/zhichi/getUserToken") {
            val token = state.getOrPut("zhichi.token") { UUID.randomUUID().toString() }
            ok(JSONObject().put("token", token))
        }

        // please-stay pop-up: shown until the user has been asked once
        route("GET", "/marketing/web/pleaseStayPopUps") {
            val goods = JSONArray(file("please_stay_goods.json") ?: "[]")
            ok(JSONObject().put("isPopUps", state["pleaseStay"] == null).put("productDetailss", goods))
        }
        route("POST", "/marketing/web/pleaseStayPopUps") {
            state["pleaseStay"] = it.field("pleaseStay") ?: ""
            ok(true)
        }

        // config centre: stubs/data/config_<scenario>.json holds the key/value pairs
        route("GET", "/fuxi/config/v1/queryConfigCenterValuesV2") { call ->
            val values = JSONObject(file("config_${call.query("scenario")}.json") ?: "{}")
            val list = JSONArray()
            values.keys().forEach { list.put(JSONObject().put("keyStr", it).put("value", values.getString(it))) }
            StubServer.json(JSONObject().put("code", 200).put("message", "")
                .put("data", JSONObject().put("configValueByKeyDTOList", list)).toString())
        }

        // files (splash images and videos) by name
        route("GET", "/media/{name}") { call ->
            val bytes = StubServer::class.java.getResourceAsStream("/stubdata/media/${call.params["name"]}")?.readBytes()
            if (bytes == null) MockResponse().setResponseCode(404) else MockResponse().setBody(Buffer().write(bytes))
        }
    }
}
