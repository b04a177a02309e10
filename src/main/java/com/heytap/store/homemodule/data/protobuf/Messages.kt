// The home's protobuf messages (Wire 4), with the fields that the app reads.
package com.heytap.store.homemodule.data.protobuf

import com.heytap.store.base.core.protobuf.MessageAdapter
import com.heytap.store.base.core.protobuf.Meta
import com.squareup.wire.Message
import com.squareup.wire.ProtoAdapter
import okio.ByteString

/** The result of an operation: the shop's protobuf [com.heytap.store.protobuf.Operation]. */
typealias Operation = com.heytap.store.protobuf.Operation

/** The answer to drawing a coupon: its meta and, on failure, why (1 and 7 none left, 5 drawn before). */
class CouponsResult(@JvmField val meta: Meta? = null, @JvmField val errorType: Int? = null) :
    Message<CouponsResult, Nothing>(ADAPTER, ByteString.EMPTY) {
    override fun newBuilder(): Nothing = throw UnsupportedOperationException()
    override fun toString() = "CouponsResult{meta=$meta, errorType=$errorType}"

    companion object {
        @JvmField
        val ADAPTER: ProtoAdapter<CouponsResult> = object : MessageAdapter<CouponsResult>(CouponsResult::class) {
            override val tags = mapOf(1 to Meta.ADAPTER, 2 to ProtoAdapter.INT32)
            override fun fields(value: CouponsResult) = listOf(f(1, Meta.ADAPTER, value.meta), f(2, ProtoAdapter.INT32, value.errorType))
            override fun create(values: Map<Int, Any>) = CouponsResult(values[1] as Meta?, values[2] as Int?)
        }
    }
}

/** One page of a banner sent as protobuf: the video it plays, if any. */
class BannerDetails(@JvmField val video: String? = null) : Message<BannerDetails, Nothing>(ADAPTER, ByteString.EMPTY) {
    override fun newBuilder(): Nothing = throw UnsupportedOperationException()

    companion object {
        @JvmField
        val ADAPTER: ProtoAdapter<BannerDetails> = object : MessageAdapter<BannerDetails>(BannerDetails::class) {
            override val tags = mapOf(1 to ProtoAdapter.STRING)
            override fun fields(value: BannerDetails) = listOf(f(1, ProtoAdapter.STRING, value.video))
            override fun create(values: Map<Int, Any>) = BannerDetails(values[1] as String?)
        }
    }
}
