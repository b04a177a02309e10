// Stand-in for the shop's component endpoints (OStoreComponentApi): live and goods subscriptions
// with their counts, the points boost activities and their draw, assist card adverts and the
// nearest shop. Subscriptions and draws are kept in the state map, so the next read shows them;
// activities, adverts, goods and shops come from stubs/data.
package stub.server

import com.heytap.store.base.core.protobuf.Meta
import com.heytap.store.protobuf.Operation
import kotlin.math.asin
import kotlin.math.cos
import kotlin.math.pow
import kotlin.math.sin
import kotlin.math.sqrt
import org.json.JSONArray
import org.json.JSONObject

object ComponentRoutes : StubServer.Routes {

    private fun file(name: String): String? = runCatching { StubServer.data(name) }.getOrNull()

    private fun answer(code: Int, data: Any?, message: String = "") = StubServer.json(
        JSONObject().put("code", code).put("message", message).put("data", data ?: JSONObject.NULL).toString()
    )

    @Suppress("UNCHECKED_CAST")
    private fun set(name: String): MutableSet<String> =
        StubServer.state.computeIfAbsent(name) { java.util.concurrent.ConcurrentHashMap.newKeySet<String>() } as MutableSet<String>

    /** The goods of stubs/data/goods_subscribe.json by sku id: spu id and people who reserved before. */
    private fun goods(): JSONObject = JSONObject(file("goods_subscribe.json") ?: "{}")

    private fun spuOf(skuId: String): String = goods().optJSONObject(skuId)?.optString("spuId") ?: skuId

    private fun ids(text: String?): List<String> = text.orEmpty().split(',').map { it.trim() }.filter { it.isNotEmpty() }

    override fun register(server: StubServer) = with(server) {
        // live: subscribing a stream marks it, a second time says so
        route("POST", "/live/app/lives/subscribeV1") {
            val stream = it.field("steamId").orEmpty()
            val data = JSONObject()
            if (stream.isEmpty()) {
                data.put("isSubscribe", false).put("message", "no live stream")
            } else if (set("live.subscribed").add(stream)) {
                data.put("isSubscribe", true).put("subscribeSuccessText", "reserved: we will remind you when it starts")
            } else {
                data.put("isSubscribe", true).put("subscribeSuccessText", "already reserved")
            }
            StubServer.json(JSONObject().put("code", 200).put("data", data).toString())
        }

        // goods: one sku (protobuf) or a batch (json); -3 when all were reserved already
        route("POST", "/goods/v1/subscribes/goodsSubscribe") {
            it.field("skuId")?.let { sku -> if (set("goods.subscribed").add(sku)) count(spuOf(sku), 1) }
            pb(Operation(Meta(200, "")))
        }
        route("POST", "/goods/web/subscribes/goodsBatchSubscribe") { call ->
            val skus = ids(call.field("skuIds"))
            if (skus.isEmpty()) return@route StubServer.json(JSONObject().put("code", 500).put("errorMessage", "no goods").toString())
            val added = skus.filter { set("goods.subscribed").add(it) }
            added.forEach { count(spuOf(it), 1) }
            if (added.isEmpty()) StubServer.json(JSONObject().put("code", -3).put("errorMessage", "already reserved").toString())
            else StubServer.json(JSONObject().put("code", 200).put("errorMessage", "").toString())
        }
        route("GET", "/goods/web/subscribes/batchGetSubscribesProductPeople") { call ->
            val total = ids(call.query("spuIds")).sumOf { count(it, 0) }
            StubServer.json(JSONObject().put("code", 200).put("data", total).toString())
        }

        // points boost: activities of stubs/data/credits_expand.json; a draw is kept per activity
        route("GET", "/marketing/creditsExpand/getActivityList") { call ->
            val all = JSONObject(file("credits_expand.json") ?: "{}")
            val now = System.currentTimeMillis()
            val list = JSONArray()
            ids(call.query("activityIds")).forEach { id ->
                val a = all.optJSONObject(id) ?: return@forEach
                val item = JSONObject(a.toString()).put("activityId", id).put("currentTime", now)
                if (id in set("credits.drawn")) item.put("drawStatus", 1)
                list.put(item)
            }
            answer(200, list)
        }
        route("POST", "/marketing/creditsExpand/draw") { call ->
            val id = JSONObject(call.body.ifEmpty { "{}" }).optString("activityId")
            val a = JSONObject(file("credits_expand.json") ?: "{}").optJSONObject(id)
            when {
                a == null -> answer(500, null, "no such activity")
                a.optInt("activityStatus") != 3 -> answer(500, null, "the activity has not started")
                !set("credits.drawn").add(id) -> answer(500, null, "already drawn")
                else -> answer(200, a.optInt("expandMultiple", 1), "drawn")
            }
        }

        // assist card: stubs/data/assist_card_<advertId>.json holds the cards
        route("GET", "/configs/web/advert/details/{advertId}") {
            answer(200, JSONArray(file("assist_card_${it.params["advertId"]}.json") ?: "[]"))
        }

        // nearest shop of stubs/data/shops.json to the given place, with its distance in km
        route("GET", "/shop-business/shop/components/nearbyShopDetail") { call ->
            val lng = call.query("lng")?.toDoubleOrNull()
            val lat = call.query("lat")?.toDoubleOrNull()
            val shops = JSONArray(file("shops.json") ?: "[]")
            if (lng == null || lat == null || shops.length() == 0) return@route answer(200, JSONObject())
            val nearest = (0 until shops.length()).map { shops.getJSONObject(it) }
                .minByOrNull { km(lat, lng, it.getDouble("lat"), it.getDouble("lng")) }!!
            val shop = JSONObject(nearest.toString()).put("distance", "%.2f".format(java.util.Locale.ROOT, km(lat, lng, nearest.getDouble("lat"), nearest.getDouble("lng"))))
            answer(200, JSONObject().put("shopInfoDTO", shop).put("serverList", nearest.optJSONArray("serverList") ?: JSONArray()))
        }
    }

    /** Adds [by] to the people who reserved goods of [spu] and returns the total. */
    @Synchronized
    private fun count(spu: String, by: Int): Int {
        val key = "goods.count.$spu"
        val now = (StubServer.state[key] as Int?) ?: goods().let { g ->
            g.keys().asSequence().map { g.getJSONObject(it) }.firstOrNull { it.optString("spuId") == spu }?.optInt("people") ?: 0
        }
        StubServer.state[key] = now + by
        return now + by
    }

    /** Great-circle distance in km. */
    private fun km(lat1: Double, lng1: Double, lat2: Double, lng2: Double): Double {
        val r = Math.PI / 180
        val a = sin((lat2 - lat1) * r / 2).pow(2) + cos(lat1 * r) * cos(lat2 * r) * sin((lng2 - lng1) * r / 2).pow(2)
        return 2 * 6371 * asin(sqrt(a))
    }
}
