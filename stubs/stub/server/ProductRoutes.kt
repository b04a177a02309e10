// Stand-in for the shop's product endpoints behind the recommendation feed and a product card's buttons:
// the feed's pages (cards from stubs/data/recommend_feed.json, less those the user is not interested
// in), likes of the feed's posts (kept per post),
// adding to the cart (raises the cart count that StoreRoutes' cart-count endpoint reports, up to a
// full cart), buy-now cart lines, pre-sell deposits, arrival notices and pre-orders (kept, so a
// second request reads back as already made).
package stub.server

import com.heytap.store.base.core.protobuf.Meta
import com.heytap.store.product_support.data.protobuf.OrderCartInsertForm
import com.heytap.store.protobuf.Operation
import java.util.UUID
import org.json.JSONArray
import org.json.JSONObject

object ProductRoutes : StubServer.Routes {
    /** The cart holds at most this many items; more answers CART_FULL. */
    const val CART_LIMIT = 99
    const val CART_FULL = 9000001

    override fun register(server: StubServer) = with(server) {
        route("GET", "/goods/v1/recommend/list") { call ->
            val host = call.request.requestUrl!!.resolve("/")!!.toString().removeSuffix("/")
            val all = JSONArray(StubServer.data("recommend_feed.json").replace("{host}", host))
            val cards = (0 until all.length()).map { all.getJSONObject(it) }.filter {
                state["feedback.${it.optLong("skuId")}"] == null &&
                    state["feedback.${it.optJSONObject("informationFlowThreadVO")?.optString("tid")}"] == null
            }.onEach { card ->
                card.optJSONObject("informationFlowThreadVO")?.let { post ->
                    (state["praise.${post.getString("tid")}"] as Boolean?)?.let { liked ->
                        post.put("praiseStatus", if (liked) 1 else 0).put("praiseNum", post.getLong("praiseNum") + if (liked) 1 else 0)
                    }
                }
            }
            val size = call.query("pageSize")?.toIntOrNull() ?: 10
            val page = call.query("pageNum")?.toIntOrNull() ?: 1
            val list = JSONArray(cards.drop((page - 1) * size).take(size))
            val detail = JSONObject().put("productDetailss", list).put("recommendation", call.query("recommendSwitch") != "0")
                .put("sceneId", call.query("linkCode").orEmpty()).put("logId", UUID.randomUUID().toString())
            json(JSONObject().put("code", 200).put("data", JSONArray().put(detail)).toString())
        }
        route("POST", "/goods/v1/recommend/feedback") { call ->
            (call.field("skuId") ?: call.field("tid"))?.let { state["feedback.$it"] = call.field("reason").orEmpty() }
            json("""{"code":200,"data":true}""")
        }
        route("POST", "/community/v1/thread/praise") { call ->
            val key = "praise.${call.field("tid")}"
            val liked = state[key] != true
            state[key] = liked
            json(JSONObject().put("code", 200).put("data", true).put("message", if (liked) "点赞成功" else "已取消点赞").toString())
        }
        route("POST", "/orders/v1/cart/v1/insert") { call ->
            val id = call.field("id").orEmpty()
            val quantity = call.field("quantity")?.toIntOrNull() ?: 1
            val count = state["cart.count"] as Int? ?: 0
            when {
                id.isEmpty() -> pb(OrderCartInsertForm(Meta(400, "商品不存在")))
                // a buy-now line is a draft for the order page and leaves the cart as it is
                call.field("quickbuy") == "1" -> {
                    state["buynow.$id"] = quantity
                    pb(OrderCartInsertForm(Meta(200, ""), UUID.randomUUID().toString(), "draft-$id"))
                }
                count + quantity > CART_LIMIT -> pb(OrderCartInsertForm(Meta(CART_FULL, "购物车已满，请清理后再加入")))
                else -> {
                    state["cart.count"] = count + quantity
                    pb(OrderCartInsertForm(Meta(200, ""), UUID.randomUUID().toString(), ""))
                }
            }
        }
        route("POST", "/orders/v1/presell/downPay") { call ->
            val sku = call.field("skuId").orEmpty()
            if (sku.isEmpty()) pb(Operation(Meta(400, "商品不存在")))
            else {
                state["presell.$sku"] = true
                pb(Operation(Meta(200, "")))
            }
        }
        route("POST", "/goods/v1/products/subscribe") { call ->
            val key = "subscribe.${call.field("type")}.${call.field("skuId")}"
            if (state.putIfAbsent(key, true) == null) pb(Operation(Meta(200, "")))
            else pb(Operation(Meta(200, "已预约")))
        }
    }
}
