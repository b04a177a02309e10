// The shop's protobuf messages (Wire 4) of the config and cart endpoints, with the fields that the app reads.
package com.heytap.store.protobuf

import com.heytap.store.base.core.protobuf.MessageAdapter
import com.heytap.store.base.core.protobuf.Meta
import com.heytap.store.base.core.protobuf.MetaAdapter
import com.heytap.store.base.core.protobuf.MetaMessage
import com.squareup.wire.Message
import com.squareup.wire.ProtoAdapter
import okio.ByteString

/** The announcement screens. */
class Banners(meta: Meta? = null) : MetaMessage<Banners>(ADAPTER, meta) {
    companion object {
        /**
         * MetaAdapter gets the class, the constructor that takes a Meta, and a getter for an
         * instance's meta, so decoding and encoding go through that one field. Operation and
         * UserInfo below are built the same way.
         */
        @JvmField val ADAPTER: ProtoAdapter<Banners> = MetaAdapter(Banners::class, ::Banners) { it.meta }
    }
}

/** The result of an operation. */
class Operation(meta: Meta? = null) : MetaMessage<Operation>(ADAPTER, meta) {
    companion object {
        @JvmField val ADAPTER: ProtoAdapter<Operation> = MetaAdapter(Operation::class, ::Operation) { it.meta }
    }
}

/** The member's open profile. */
class UserInfo(meta: Meta? = null) : MetaMessage<UserInfo>(ADAPTER, meta) {
    companion object {
        @JvmField val ADAPTER: ProtoAdapter<UserInfo> = MetaAdapter(UserInfo::class, ::UserInfo) { it.meta }
    }
}

/** A count (cart items, coupons). */
class TypeCount(@JvmField val meta: Meta? = null, @JvmField val count: Int? = null) :
    Message<TypeCount, Nothing>(ADAPTER, ByteString.EMPTY) {
    /**
     * Asking for a builder throws UnsupportedOperationException, so a TypeCount is made only
     * through its constructor, which create also calls.
     */
    override fun newBuilder(): Nothing = throw UnsupportedOperationException()
    override fun toString() = "TypeCount{meta=$meta, count=$count}"

    companion object {
        @JvmField
        val ADAPTER: ProtoAdapter<TypeCount> = object : MessageAdapter<TypeCount>(TypeCount::class) {
            // Tag 1 is the Meta message and tag 2 the count as int32; fields and create must use
            // the same numbers.
            override val tags = mapOf(1 to Meta.ADAPTER, 2 to ProtoAdapter.INT32)
            override fun fields(value: TypeCount) = listOf(f(1, Meta.ADAPTER, value.meta), f(2, ProtoAdapter.INT32, value.count))
            // A tag absent from values gives null, so a reply without a count yields a null count.
            override fun create(values: Map<Int, Any>) = TypeCount(values[1] as Meta?, values[2] as Int?)
        }
    }
}
