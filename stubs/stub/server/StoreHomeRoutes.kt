// Stand-in for the shop's nearby-shop advert (027101) of the member app's shop home tab: the shops of
// stubs/data/shops.json nearest to the given lng/lat first, each with its distance; without a place, none.
package stub.server

import java.util.Locale
import kotlin.math.asin
import kotlin.math.cos
import kotlin.math.pow
import kotlin.math.sin
import kotlin.math.sqrt
import org.json.JSONArray
import org.json.JSONObject

object StoreHomeRoutes : StubServer.Routes {
    override fun register(server: StubServer) = with(server) {
        route("GET", "/configs/web/advert/027101") { call ->
            val lng = call.query("lng")?.toDoubleOrNull()
            val lat = call.query("lat")?.toDoubleOrNull()
            val shops = JSONArray(StubServer.data("shops.json")).let { a -> (0 until a.length()).map { a.getJSONObject(it) } }
            val stores = JSONArray()
            if (lng != null && lat != null) shops.sortedBy { km(lat, lng, it.getDouble("lat"), it.getDouble("lng")) }.forEach { shop ->
                val code = shop.getString("shopCode")
                val labels = shop.optJSONArray("serverList") ?: JSONArray()
                stores.put(JSONObject().put("storeType", 1).put("storeTypeName", "授权体验店").put("nearStoreButton", "附近门店")
                    .put("moreStoreButton", "全部门店").put("moreStoreButtonJumpLink", "https://www.shop.example/stores")
                    .put("storeInfo", JSONObject().put("shopCode", code).put("shopName", shop.getString("name"))
                        .put("shopDistance", "%.1fkm".format(Locale.ROOT, km(lat, lng, shop.getDouble("lat"), shop.getDouble("lng"))))
                        .put("openTime", shop.optString("shopBusinessStart") + "-" + shop.optString("shopBusinessEnd"))
                        .put("link", "https://www.shop.example/stores/$code"))
                    .put("labelInfoList", JSONArray((0 until labels.length()).map { JSONObject().put("title", labels.getString(it)) })))
            }
            json(JSONObject().put("code", 200).put("message", "")
                .put("data", JSONArray().put(JSONObject().put("modelCode", 8313).put("storeList", stores))).toString())
        }
    }

    /** Great-circle distance in km. */
    private fun km(lat1: Double, lng1: Double, lat2: Double, lng2: Double): Double {
        val r = Math.PI / 180
        val a = sin((lat2 - lat1) * r / 2).pow(2) + cos(lat1 * r) * cos(lat2 * r) * sin((lng2 - lng1) * r / 2).pow(2)
        return 6371 * 2 * asin(sqrt(a))
    }
}
