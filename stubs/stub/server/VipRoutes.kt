// The member centre's VIP endpoints of the main page and the member home: the token check and the
// home page's data (its cards, from stubs/data/vip_home.json).
package stub.server

import org.json.JSONObject

object VipRoutes : StubServer.Routes {
    private fun ok(data: Any) = StubServer.json(JSONObject().put("code", 0).put("data", data).toString())

    override fun register(server: StubServer) {
        // True when the token must be renewed: a token the server has marked expired (state "expiredTokens").
        server.route("GET", "/api/vip/v1/token/check") { call ->
            val expired = StubServer.state["expiredTokens"] as? Set<*> ?: emptySet<String>()
            ok(call.query("token").let { it.isNullOrEmpty() || it in expired })
        }
        server.route("GET", "/api/vip/v1/home/data") { ok(JSONObject(StubServer.data("vip_home.json"))) }
    }
}
