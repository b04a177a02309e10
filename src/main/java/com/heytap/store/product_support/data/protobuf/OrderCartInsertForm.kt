// The shop's protobuf answer to adding to the cart (Wire 4), with the fields that the app reads.
package com.heytap.store.product_support.data.protobuf

import com.heytap.store.base.core.protobuf.MessageAdapter
import com.heytap.store.base.core.protobuf.Meta
import com.squareup.wire.Message
import com.squareup.wire.ProtoAdapter
import okio.ByteString

/** The cart line made: its id and draft mark. */
class OrderCartInsertForm(
    @JvmField val meta: Meta = Meta(),
    @JvmField val cartId: String? = null,
    @JvmField val cartDraftMark: String? = null,
) : Message<OrderCartInsertForm, Nothing>(ADAPTER, ByteString.EMPTY) {
    override fun newBuilder(): Nothing = throw UnsupportedOperationException()

    companion object {
        @JvmField
        val ADAPTER: ProtoAdapter<OrderCartInsertForm> = object : MessageAdapter<OrderCartInsertForm>(OrderCartInsertForm::class) {
            override val tags = mapOf(1 to Meta.ADAPTER, 2 to ProtoAdapter.STRING, 3 to ProtoAdapter.STRING)
            override fun fields(value: OrderCartInsertForm) = listOf(
                f(1, Meta.ADAPTER, value.meta), f(2, ProtoAdapter.STRING, value.cartId), f(3, ProtoAdapter.STRING, value.cartDraftMark)
            )
            override fun create(values: Map<Int, Any>) =
                OrderCartInsertForm(values[1] as Meta? ?: Meta(), values[2] as String?, values[3] as String?)
        }
    }
}
