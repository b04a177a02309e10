// Stand-in for the shop servers behind the shop's home (the advert codes of tabs 210010, toolbar
// icon 210011, gray 240017, theme 210002 and the tab feeds are data files served by StoreRoutes'
// /configs/web/advert/{code}): the bottom bubble and its closing, the new user's floating icon, the coupons of a coupon card and
// drawing one, the member's VIP state and the black-card details. A closed bubble stays closed; a
// drawn coupon shows as drawn and can't be drawn again; a coupon with no stock left can't be drawn.
package stub.server

import com.heytap.store.base.core.protobuf.Meta
import com.heytap.store.homemodule.data.IconDetails
import com.heytap.store.homemodule.data.Icons
import com.heytap.store.homemodule.data.protobuf.CouponsResult
import org.json.JSONArray
import org.json.JSONObject

object HomeRoutes : StubServer.Routes {
    private fun ok(data: Any?) = StubServer.json(JSONObject().put("code", 200).put("message", "success").put("data", data ?: JSONObject.NULL).toString())

    @Suppress("UNCHECKED_CAST")
    private fun set(name: String): MutableSet<String> =
        StubServer.state.getOrPut(name) { java.util.Collections.synchronizedSet(mutableSetOf<String>()) } as MutableSet<String>

    private val closedBubbles get() = set("home.bubble.closed")
    private val drawnCoupons get() = set("home.coupon.drawn")

    /** The coupons of a coupon card's code, each marked drawn (2) or out of stock (1) as the state says. */
    private fun coupons(code: String): JSONArray {
        val list = JSONArray(StubServer.data("home_coupons.json")).let { all ->
            JSONArray((0 until all.length()).map { all.getJSONObject(it) }.filter { it.optString("code", code) == code })
        }
        for (i in 0 until list.length()) {
            val coupon = list.getJSONObject(i)
            if (coupon.getString("couponActivityId") in drawnCoupons) coupon.put("status", 2)
        }
        return list
    }

    override fun register(server: StubServer) = with(server) {
        route("GET", "/configs/web/bubble") { call ->
            val host = call.request.requestUrl!!.resolve("/")!!.toString().removeSuffix("/")
            val bubble = JSONObject(StubServer.data("home_bubble.json").replace("{host}", host))
            ok(if (bubble.getString("id") in closedBubbles) null else bubble)
        }
        route("POST", "/configs/web/closeBubble") { call ->
            JSONObject(call.body).optString("id").takeIf { it.isNotEmpty() }?.let { closedBubbles.add(it) }
            ok(true)
        }
        route("GET", "/configs/v1/new-user/010106") { call ->
            val host = call.request.requestUrl!!.resolve("/")!!.toString().removeSuffix("/")
            val icon = JSONObject(StubServer.data("home_new_user.json").replace("{host}", host))
            pb(Icons(Meta(200, ""), listOf(IconDetails(icon.getLong("id"), icon.getString("title"), icon.getString("url"), icon.getString("link")))))
        }
        route("GET", "/users/web/couponsCenter/getPurposeCouponsApp") { call -> ok(coupons(call.query("code") ?: "")) }
        route("POST", "/users/v1/couponsCenter/drawPurposeCoupons") { call ->
            val id = call.field("couponsActivityId") ?: ""
            val coupon = coupons(call.field("code") ?: "").let { list ->
                (0 until list.length()).map { list.getJSONObject(it) }.firstOrNull { it.getString("couponActivityId") == id }
            }
            when {
                coupon == null -> pb(CouponsResult(Meta(404, "No such coupon"), 1))
                coupon.getInt("status") == 2 -> pb(CouponsResult(Meta(400, "Already drawn"), 5))
                coupon.getInt("status") == 1 -> pb(CouponsResult(Meta(400, "None left"), 1))
                else -> {
                    drawnCoupons.add(id)
                    pb(CouponsResult(Meta(200, "")))
                }
            }
        }
        route("GET", "/vip/member/vipUser/info") {
            StubServer.json(JSONObject().put("code", 200).put("data", JSONObject(StubServer.data("home_vip_info.json"))).toString())
        }
        route("GET", "/users/web/member/blackInfoDetail") { ok(JSONObject(StubServer.data("home_black_card.json"))) }
    }
}
