// Stand-in for the shop servers behind the member app's shop tabs: the "My" page (member base
// info, the user's assets/entrances/identity code), the shop home toolbar's member info and the
// web tab's cart count (the shop cart's count, kept in the state map as "cart.count"). Floors and
// the nearby shop are adverts: stubs/data/advert_027200.json, advert_027201.json, advert_027101.json.
package stub.server

import org.json.JSONObject

object TabsRoutes : StubServer.Routes {
    private fun ok(data: Any?) = StubServer.json(JSONObject().put("code", 200).put("message", "").put("data", data ?: JSONObject.NULL).toString())

    override fun register(server: StubServer) = with(server) {
        route("GET", "/cn/oapi/adapter/v1/member/base-info") { ok(JSONObject(StubServer.data("tabs_member_base_info.json"))) }
        route("GET", "/cn/oapi/adapter/v1/user/getUserExtra") {
            val extra = JSONObject(StubServer.data("tabs_user_extra.json"))
            val assets = extra.getJSONArray("assetList")
            for (i in 0 until assets.length()) assets.getJSONObject(i).takeIf { it.getString("code") == "goodsCar" }
                ?.put("num", (state["cart.count"] as Int? ?: 0).toDouble())
            ok(extra)
        }
        route("GET", "/cn/oapi/adapter/v1/member/info") { ok(JSONObject(StubServer.data("tabs_member_info.json"))) }
        route("GET", "/cn/oapi/adapter/v1/cart/count") { ok(state["cart.count"] as Int? ?: 0) }
    }
}
