// The member pages' endpoints on the server stand-in: the message centre (pages of messages, by
// service account too, read reports, read-all and deletes) and the push categories (list and
// switches). Messages come from stubs/data/pages_messages.json, categories from
// pages_push_categories.json; what is read, deleted or switched stays so, and the unread count that
// the launcher's red dot reads follows.
package stub.server

import org.json.JSONArray
import org.json.JSONObject

object PagesRoutes : StubServer.Routes {
    private fun ok(data: Any) = StubServer.json(JSONObject().put("code", 0).put("data", data).toString())

    /** Without an account token the member centre answers 3031, token expired. */
    private fun signedIn(call: StubServer.Call, answer: () -> Any) =
        if (call.request.getHeader("token").isNullOrEmpty()) StubServer.json("""{"code":3031,"message":"token expired"}""")
        else ok(answer())

    @Suppress("UNCHECKED_CAST")
    private fun messages(): MutableList<JSONObject> = StubServer.state.getOrPut("messages") {
        JSONArray(StubServer.data("pages_messages.json")).let { a -> MutableList(a.length()) { a.getJSONObject(it) } }
    } as MutableList<JSONObject>

    private fun pushCategories(): JSONArray =
        StubServer.state.getOrPut("pushCategories") { JSONArray(StubServer.data("pages_push_categories.json")) } as JSONArray

    private fun changed() {
        StubServer.state["unreadCount"] = messages().count { it.getString("unread") == "1" }
    }

    override fun register(server: StubServer) {
        server.route("GET", "/api/vip/v1/push/category/list") { synchronized(this) { ok(JSONArray(pushCategories().toString())) } }
        server.route("POST", "/api/vip/v1/push/category/update") { call ->
            val switches = JSONArray(call.body)
            synchronized(this) {
                val all = pushCategories()
                for (i in 0 until switches.length()) for (j in 0 until all.length()) {
                    if (all.getJSONObject(j).getString("category") == switches.getJSONObject(i).getString("category")) {
                        all.getJSONObject(j).put("switchStatus", switches.getJSONObject(i).getBoolean("switchStatus"))
                    }
                }
            }
            ok(true)
        }
        server.route("GET", "/api/msgcenter/v1/list") { call ->
            signedIn(call) {
                val code = call.query("serviceCode").orEmpty()
                val all = synchronized(this) { messages().filter { code.isEmpty() || it.getString("serviceAccountCode") == code } }
                val size = call.query("pageSize")!!.toInt()
                val no = call.query("pageNo")!!.toInt()
                JSONObject().put("dataList", JSONArray(all.drop((no - 1) * size).take(size)))
                    .put("pageInfoRes", JSONObject().put("pageNo", no).put("totalPage", (all.size + size - 1) / size))
            }
        }
        server.route("POST", "/api/msgcenter/v1/read") { call ->
            signedIn(call) {
                synchronized(this) { messages().filter { it.getString("id") == call.query("messageId") }.forEach { it.put("unread", "0") }; changed() }
                true
            }
        }
        server.route("POST", "/api/msgcenter/v1/readAll") { call ->
            signedIn(call) { synchronized(this) { messages().forEach { it.put("unread", "0") }; changed() }; true }
        }
        server.route("POST", "/api/msgcenter/v1/remove") { call ->
            signedIn(call) {
                val param = JSONObject(call.body)
                val ids = param.getJSONArray("ids").let { a -> List(a.length()) { a.getString(it) } }
                val code = param.optString("serviceCode")
                synchronized(this) {
                    messages().removeAll {
                        if (param.getBoolean("all")) it.getString("serviceAccountCode") == code else it.getString("id") in ids
                    }
                    changed()
                }
                true
            }
        }
    }
}
