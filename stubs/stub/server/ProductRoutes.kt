// Stand-in for the shop's product endpoints behind the recommendation feed and a product card's buttons:
// adding to the cart (raises the cart count that StoreRoutes' cart-count endpoint reports, up to a
// full cart), buy-now cart lines, pre-sell deposits, arrival notices and pre-orders (kept, so a
// second request reads back as already made).
package stub.server

import com.heytap.store.base.core.protobuf.Meta
import com.heytap.store.product_support.data.protobuf.OrderCartInsertForm
import com.heytap.store.protobuf.Operation
import java.util.UUID

object ProductRoutes : StubServer.Routes {
    /** The cart holds at most this many items; more answers CART_FULL. */
    const val CART_LIMIT = 99
    const val CART_FULL = 9000001

    override fun register(server: StubServer) = with(server) {
        route("POST", "/orders/v1/cart/v1/insert") { call ->
            val id = call.field("id").orEmpty()
            val quantity = call.field("quantity")?.toIntOrNull() ?: 1
            val count = state["cart.count"] as Int? ?: 0
            when {
                id.isEmpty() -> pb(OrderCartInsertForm(Meta(400, "商品不存在")))
                // a buy-now line is a draft for the order page and leaves the cart as it is
                call.field("quickbuy") == "1" ->
                    pb(OrderCartInsertForm(Meta(200, ""), UUID.randomUUID().toString(), "draft-$id"))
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
