// The payment server's protobuf messages (Wire 4), with the fields that the app reads.
package com.heytap.store.payment.data

import com.heytap.store.base.core.protobuf.MessageAdapter
import com.heytap.store.base.core.protobuf.Meta
import com.heytap.store.base.core.protobuf.MetaAdapter
import com.heytap.store.base.core.protobuf.MetaMessage
import com.squareup.wire.Message
import com.squareup.wire.ProtoAdapter
import okio.ByteString

/** The configured order links: the shop's icon list. */
typealias Icons = com.heytap.store.base.core.protobuf.Icons

/** A payment operation's answer: its meta and a message (the prepay's pay request as JSON). */
class Operation(@JvmField val meta: Meta = Meta(), @JvmField val msg: String? = null) : Message<Operation, Nothing>(ADAPTER, ByteString.EMPTY) {
    override fun newBuilder(): Nothing = throw UnsupportedOperationException()
    override fun toString() = "Operation{meta=$meta, msg=$msg}"

    companion object {
        @JvmField
        val ADAPTER: ProtoAdapter<Operation> = object : MessageAdapter<Operation>(Operation::class) {
            override val tags = mapOf(1 to Meta.ADAPTER, 2 to ProtoAdapter.STRING)
            override fun fields(value: Operation) = listOf(f(1, Meta.ADAPTER, value.meta), f(2, ProtoAdapter.STRING, value.msg))
            override fun create(values: Map<Int, Any>) = Operation(values[1] as Meta? ?: Meta(), values[2] as String?)
        }
    }
}

/** The link that follows a paid order (its order page). */
class PaySuccessMoreLink(@JvmField val meta: Meta? = null, @JvmField val link: String? = null) :
    Message<PaySuccessMoreLink, Nothing>(ADAPTER, ByteString.EMPTY) {
    override fun newBuilder(): Nothing = throw UnsupportedOperationException()
    override fun toString() = "PaySuccessMoreLink{meta=$meta, link=$link}"

    companion object {
        @JvmField
        val ADAPTER: ProtoAdapter<PaySuccessMoreLink> = object : MessageAdapter<PaySuccessMoreLink>(PaySuccessMoreLink::class) {
            override val tags = mapOf(1 to Meta.ADAPTER, 2 to ProtoAdapter.STRING)
            override fun fields(value: PaySuccessMoreLink) = listOf(f(1, Meta.ADAPTER, value.meta), f(2, ProtoAdapter.STRING, value.link))
            override fun create(values: Map<Int, Any>) = PaySuccessMoreLink(values[1] as Meta?, values[2] as String?)
        }
    }
}

/** The cashier's payment methods. */
class NewPaymentListResponse(meta: Meta? = null) : MetaMessage<NewPaymentListResponse>(ADAPTER, meta) {
    companion object {
        @JvmField val ADAPTER: ProtoAdapter<NewPaymentListResponse> = MetaAdapter(NewPaymentListResponse::class, ::NewPaymentListResponse) { it.meta }
    }
}

/** The paid order's page. */
class PaySuccess(meta: Meta? = null) : MetaMessage<PaySuccess>(ADAPTER, meta) {
    companion object {
        @JvmField val ADAPTER: ProtoAdapter<PaySuccess> = MetaAdapter(PaySuccess::class, ::PaySuccess) { it.meta }
    }
}

/** The products advertised after a payment. */
class Products(meta: Meta? = null) : MetaMessage<Products>(ADAPTER, meta) {
    companion object {
        @JvmField val ADAPTER: ProtoAdapter<Products> = MetaAdapter(Products::class, ::Products) { it.meta }
    }
}
