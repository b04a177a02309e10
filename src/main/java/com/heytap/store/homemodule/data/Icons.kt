// The new-user floating ad's protobuf message (Wire 4), with the fields that the app reads.
package com.heytap.store.homemodule.data

import com.heytap.store.base.core.protobuf.MessageAdapter
import com.heytap.store.base.core.protobuf.Meta
import com.squareup.wire.Message
import com.squareup.wire.ProtoAdapter
import okio.ByteString

/** One configured icon with its id: title, picture and link. */
class IconDetails(
    @JvmField val id: Long? = null,
    @JvmField val title: String? = null,
    @JvmField val url: String? = null,
    @JvmField val link: String? = null
) : Message<IconDetails, Nothing>(ADAPTER, ByteString.EMPTY) {
    /**
     * Declaring Nothing as the builder type means these messages have no builder, so they are only
     * built by the constructor or by the adapter's create from decoded values.
     */
    override fun newBuilder(): Nothing = throw UnsupportedOperationException()

    companion object {
        @JvmField
        val ADAPTER: ProtoAdapter<IconDetails> = object : MessageAdapter<IconDetails>(IconDetails::class) {
            // Tag numbers map to Wire's scalar adapters: tag 1 is the 64-bit id, and tags 2 to 4
            // are the title, picture url and link strings.
            override val tags = mapOf(1 to ProtoAdapter.INT64, 2 to ProtoAdapter.STRING, 3 to ProtoAdapter.STRING, 4 to ProtoAdapter.STRING)
            override fun fields(value: IconDetails) = listOf(
                f(1, ProtoAdapter.INT64, value.id), f(2, ProtoAdapter.STRING, value.title),
                f(3, ProtoAdapter.STRING, value.url), f(4, ProtoAdapter.STRING, value.link)
            )
            // Each field is looked up by its tag number, and a tag absent from the decoded map
            // gives null for that field.
            override fun create(values: Map<Int, Any>) =
                IconDetails(values[1] as Long?, values[2] as String?, values[3] as String?, values[4] as String?)
        }
    }
}

/** A list of configured icons (the new-user floating ad, 010106). */
class Icons(@JvmField val meta: Meta = Meta(), @JvmField val details: List<IconDetails> = emptyList()) :
    Message<Icons, Nothing>(ADAPTER, ByteString.EMPTY) {
    override fun newBuilder(): Nothing = throw UnsupportedOperationException()
    /**
     * Prints only the number of details, for example "details=3" for three icons, rather than each
     * icon.
     */
    override fun toString() = "Icons{meta=$meta, details=${details.size}}"

    companion object {
        @JvmField
        val ADAPTER: ProtoAdapter<Icons> = object : MessageAdapter<Icons>(Icons::class) {
            // Tag 1 holds the meta message and tag 2 the icon messages, which are decoded with the
            // IconDetails adapter.
            override val tags = mapOf(1 to Meta.ADAPTER, 2 to IconDetails.ADAPTER)
            // Marks tag 2 as repeated, so its values reach create as one list.
            override val repeated = setOf(2)
            override fun fields(value: Icons) = listOf(f(1, Meta.ADAPTER, value.meta), f(2, IconDetails.ADAPTER, value.details))
            // A missing meta falls back to an empty Meta and a missing list to an empty list, so
            // readers of an Icons never see null here.
            @Suppress("UNCHECKED_CAST")
            override fun create(values: Map<Int, Any>) =
                Icons(values[1] as Meta? ?: Meta(), values[2] as List<IconDetails>? ?: emptyList())
        }
    }
}
