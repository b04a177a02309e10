// The member centre's VIP endpoints of the main page and the member home: the token check, the
// home page's cards (from stubs/data/vip_home.json, kept in state "vipHome" so that claiming and
// reporting tasks change what the next read returns) and the offline stores near a place
// (stubs/data/shops.json); the device home's service entries (stubs/data/vip_device_services.json).
package stub.server

import org.json.JSONArray
import org.json.JSONObject

object VipRoutes : StubServer.Routes {
    private fun ok(data: Any) = StubServer.json(JSONObject().put("code", 0).put("data", data).toString())
    private fun fail(code: Int, message: String) = StubServer.json(JSONObject().put("code", code).put("message", message).toString())

    /** The home page's cards as they stand now. */
    @Synchronized
    fun home(): JSONObject = StubServer.state.getOrPut("vipHome") { JSONObject(StubServer.data("vip_home.json")) } as JSONObject

    private fun cards(): List<JSONObject> = home().getJSONArray("cards").let { a -> (0 until a.length()).map { a.getJSONObject(it) } }

    private fun card(code: String) = cards().firstOrNull { it.optString("cardCode") == code }

    private fun tasks(): List<JSONObject> =
        card("TASK")?.optJSONArray("contents")?.let { a -> (0 until a.length()).map { a.getJSONObject(it) } } ?: emptyList()

    override fun register(server: StubServer) {
        // True when the token must be renewed: a token the server has marked expired (state "expiredTokens").
        server.route("GET", "/api/vip/v1/token/check") { call ->
            val expired = StubServer.state["expiredTokens"] as? Set<*> ?: emptySet<String>()
            ok(call.query("token").let { it.isNullOrEmpty() || it in expired })
        }
        server.route("GET", "/api/vip/v1/home/data") { ok(home()) }
        server.route("GET", "/api/vip/v1/device/services") { ok(JSONArray(StubServer.data("vip_device_services.json"))) }
        // One card read again; the member card comes with the MEMBER_CARD_INFO card it shows.
        server.route("GET", "/api/vip/v1/home/card") { call ->
            val code = call.query("cardCode") ?: ""
            val codes = if (code == "OPPO_MEMBER_INFO") setOf("MEMBER_CARD_INFO", code) else setOf(code)
            ok(JSONArray(cards().filter { it.optString("cardCode") in codes }))
        }
        // A done task ("1") is claimed: it becomes "2" and its points go to the member card's credit.
        server.route("POST", "/api/vip/v1/task/reward") { call ->
            val body = JSONObject(call.body)
            synchronized(this) {
                val task = tasks().firstOrNull { it.optString("taskId") == body.optString("eventId") }
                    ?: return@route fail(404, "No such task")
                if (task.optString("taskActionStatus") != "1") return@route fail(400, "Nothing to claim yet")
                task.put("taskActionStatus", "2").put("btnText", "Done")
                val points = task.optInt("rewardsPoints")
                card("MEMBER_CARD_INFO")?.optJSONArray("contents")?.let { a ->
                    (0 until a.length()).map { a.getJSONObject(it).getJSONObject("extConfig") }
                        .filter { it.optString("type") == "MEMBER_CARD_CREDIT" }
                        .forEach { it.put("amount", it.optLong("amount") + points) }
                }
                ok(JSONObject().put("message", "$points points claimed"))
            }
        }
        // A task to do ("0") is reported done: it can be claimed ("1").
        server.route("POST", "/api/vip/v1/task/report") { call ->
            val body = JSONObject(call.body)
            synchronized(this) {
                val task = tasks().firstOrNull { it.optString("taskId") == body.optString("taskId") && it.optString("eventId") == body.optString("eventId") }
                    ?: return@route fail(404, "No such task")
                if (task.optString("taskActionStatus") == "0") task.put("taskActionStatus", "1").put("btnText", "Claim")
                ok(JSONObject().put("message", "reported"))
            }
        }
        // The offline stores card for a place: the two shops nearest to it.
        server.route("GET", "/api/vip/v1/store/offline") { call ->
            val lat = call.query("latitude")?.toDoubleOrNull() ?: return@route fail(400, "No place")
            val lng = call.query("longitude")?.toDoubleOrNull() ?: return@route fail(400, "No place")
            val shops = JSONArray(StubServer.data("shops.json")).let { a -> (0 until a.length()).map { a.getJSONObject(it) } }
            val near = shops.sortedBy { Math.hypot(it.getDouble("lat") - lat, it.getDouble("lng") - lng) }.take(2).map {
                JSONObject().put("title", it.getString("name"))
                    .put("subTitle", it.getString("shopBusinessStart") + "-" + it.getString("shopBusinessEnd"))
                    .put("linkInfo", JSONObject().put("linkDetail", JSONArray().put(JSONObject().put("linkType", "NATIVE")
                        .put("linkUrl", "uc://platform.usercenter.com/browser?url=https://uc.example/vip/store/" + it.getString("shopCode")))).toString())
            }
            val store = JSONObject(card("STORE")?.toString() ?: "{}").put("cardCode", call.query("cardCode") ?: "STORE")
                .put("contents", JSONArray(near))
            ok(JSONArray().put(store))
        }
    }
}
