// The member centre's endpoints that the app's start calls: cloud config, its lists, the main
// page's tab list and the unread message count behind the launcher's red dot.
package stub.server

import org.json.JSONObject

object StartRoutes : StubServer.Routes {
    private fun ok(data: Any) = StubServer.json(JSONObject().put("code", 0).put("data", data).toString())

    override fun register(server: StubServer) {
        val config = JSONObject(StubServer.data("uc_config.json"))
        // {host} in the config (the policy pages' links) and the tab list (the shop web tab's page) stands for this server
        server.route("GET", "/api/config/v1/app") { call ->
            ok(JSONObject(config.toString().replace("{host}", call.request.requestUrl!!.resolve("/").toString())))
        }
        server.route("GET", "/api/config/v1/list/{key}") { call ->
            config.optJSONArray(call.params["key"]!!)?.let { ok(it) } ?: StubServer.json("""{"code":404}""").setResponseCode(404)
        }
        server.route("GET", "/api/vip/v1/tab/list") { call ->
            ok(org.json.JSONArray(StubServer.data("vip_tab_list.json").replace("{host}", call.request.requestUrl!!.resolve("/").toString())))
        }
        server.route("GET", "/api/msgcenter/v1/unread") {
            ok(JSONObject().put("unreadCount", StubServer.state.getOrPut("unreadCount") { 2 }))
        }
    }
}
