// The shop's protobuf messages (Wire 4), with the fields that the app reads.
package com.heytap.store.base.core.protobuf

import com.squareup.wire.FieldEncoding
import com.squareup.wire.Message
import com.squareup.wire.ProtoAdapter
import com.squareup.wire.ProtoReader
import com.squareup.wire.ProtoWriter
import com.squareup.wire.ReverseProtoWriter
import com.squareup.wire.Syntax
import okio.ByteString
import kotlin.reflect.KClass

/** A message's fields in tag order: how to read, write and size each one. */
abstract class MessageAdapter<M : Any>(type: KClass<M>) :
    ProtoAdapter<M>(FieldEncoding.LENGTH_DELIMITED, type, null, Syntax.PROTO_2) {

    /** (tag, adapter, value) of each set field, in tag order. */
    abstract fun fields(value: M): List<Triple<Int, ProtoAdapter<Any>, Any?>>

    /** Builds the message from the values read, by tag (repeated fields as lists). */
    abstract fun create(values: Map<Int, Any>): M

    /** The adapter of each tag. */
    abstract val tags: Map<Int, ProtoAdapter<*>>

    /** Tags that repeat. */
    open val repeated: Set<Int> = emptySet()

    /**
     * Sums each field's tagged size; a list adds one tagged entry per element, and Wire counts a
     * null value as 0 bytes, so unset fields cost nothing.
     */
    override fun encodedSize(value: M) = fields(value).sumOf { (tag, a, v) -> size(tag, a, v) }

    private fun size(tag: Int, a: ProtoAdapter<Any>, v: Any?): Int =
        if (v is List<*>) v.sumOf { a.encodedSizeWithTag(tag, it) } else a.encodedSizeWithTag(tag, v)

    /**
     * Writes fields in the order fields() gives. A list is written as one tagged record per
     * element, and Wire writes nothing for a null value.
     */
    override fun encode(writer: ProtoWriter, value: M) = fields(value).forEach { (tag, a, v) ->
        if (v is List<*>) v.forEach { a.encodeWithTag(writer, tag, it) } else a.encodeWithTag(writer, tag, v)
    }

    /**
     * ReverseProtoWriter fills its buffer from the end, so the fields and each list's elements are
     * walked backwards to leave the same bytes as the forward encode.
     */
    override fun encode(writer: ReverseProtoWriter, value: M) = fields(value).asReversed().forEach { (tag, a, v) ->
        if (v is List<*>) v.asReversed().forEach { a.encodeWithTag(writer, tag, it) } else a.encodeWithTag(writer, tag, v)
    }

    /**
     * Collects each known field's value by tag, then hands the map to create(); a tag absent from
     * the input is absent from the map, so create() reads null for it.
     */
    override fun decode(reader: ProtoReader): M {
        val values = HashMap<Int, Any>()
        // A repeated tag appends each occurrence to a list in input order; for any other tag a
        // later occurrence overwrites an earlier one.
        reader.forEachTag { tag ->
            val a = tags[tag]
            // Tags with no adapter are read past and left out of the message.
            if (a == null) reader.readUnknownField(tag)
            else if (tag in repeated) @Suppress("UNCHECKED_CAST") (values.getOrPut(tag) { ArrayList<Any>() } as MutableList<Any>).add(a.decode(reader)!!)
            else values[tag] = a.decode(reader)!!
        }
        return create(values)
    }

    /**
     * Nothing is redacted; the same instance comes back.
     */
    override fun redact(value: M) = value

    /**
     * Casting to ProtoAdapter<Any> lets one list hold fields of different types; each value must
     * be paired with the adapter of its own type.
     */
    @Suppress("UNCHECKED_CAST")
    protected fun f(tag: Int, a: ProtoAdapter<*>, v: Any?) = Triple(tag, a as ProtoAdapter<Any>, v)
}

/** The result code and message every answer carries. */
class Meta(@JvmField val code: Int? = null, @JvmField val errorMsg: String? = null) :
    Message<Meta, Nothing>(ADAPTER, ByteString.EMPTY) {
    /**
     * These messages have no builder, so calling newBuilder throws UnsupportedOperationException.
     */
    override fun newBuilder(): Nothing = throw UnsupportedOperationException()
    override fun toString() = "Meta{code=$code, errorMsg=$errorMsg}"
    /**
     * Empty string when errorMsg is null.
     */
    val errorMessage: String get() = errorMsg.orEmpty()

    companion object {
        @JvmField
        val ADAPTER: ProtoAdapter<Meta> = object : MessageAdapter<Meta>(Meta::class) {
            // Tag 1 is the int32 code and tag 2 the string message; tags, fields() and create()
            // must use the same numbers.
            override val tags = mapOf(1 to ProtoAdapter.INT32, 2 to ProtoAdapter.STRING)
            override fun fields(value: Meta) = listOf(f(1, ProtoAdapter.INT32, value.code), f(2, ProtoAdapter.STRING, value.errorMsg))
            // A tag missing from the input leaves that property null.
            override fun create(values: Map<Int, Any>) = Meta(values[1] as Int?, values[2] as String?)
        }
    }
}

/** A message whose only field is its [Meta]. */
abstract class MetaMessage<M : Message<M, Nothing>>(adapter: ProtoAdapter<M>, @JvmField val meta: Meta?) :
    Message<M, Nothing>(adapter, ByteString.EMPTY) {
    override fun newBuilder(): Nothing = throw UnsupportedOperationException()
    override fun toString() = "${javaClass.simpleName}{meta=$meta}"
}

/** Adapter of a [MetaMessage]: field 1 is the meta. */
class MetaAdapter<M : Any>(type: KClass<M>, private val make: (Meta?) -> M, private val meta: (M) -> Meta?) : MessageAdapter<M>(type) {
    override val tags = mapOf(1 to Meta.ADAPTER)
    override fun fields(value: M) = listOf(f(1, Meta.ADAPTER, meta(value)))
    /**
     * make builds the message (e.g. ::Switches), and gets null when the input has no field 1.
     */
    override fun create(values: Map<Int, Any>) = make(values[1] as Meta?)
}

/** The configuration switches. */
class Switches(meta: Meta? = null) : MetaMessage<Switches>(ADAPTER, meta) {
    companion object {
        /**
         * Switches and AppSwitchForm share this layout of one Meta in field 1 and differ only in
         * the class built.
         */
        @JvmField val ADAPTER: ProtoAdapter<Switches> = MetaAdapter(Switches::class, ::Switches) { it.meta }
    }
}

/** The app's switch form. */
class AppSwitchForm(meta: Meta? = null) : MetaMessage<AppSwitchForm>(ADAPTER, meta) {
    companion object {
        @JvmField val ADAPTER: ProtoAdapter<AppSwitchForm> = MetaAdapter(AppSwitchForm::class, ::AppSwitchForm) { it.meta }
    }
}

/** One configured icon: its title, picture and link. */
class IconDetails(@JvmField val title: String? = null, @JvmField val url: String? = null, @JvmField val link: String? = null) :
    Message<IconDetails, Nothing>(ADAPTER, ByteString.EMPTY) {
    override fun newBuilder(): Nothing = throw UnsupportedOperationException()

    companion object {
        @JvmField
        val ADAPTER: ProtoAdapter<IconDetails> = object : MessageAdapter<IconDetails>(IconDetails::class) {
            // All three fields are strings: 1 is the title, 2 the url and 3 the link.
            override val tags = mapOf(1 to ProtoAdapter.STRING, 2 to ProtoAdapter.STRING, 3 to ProtoAdapter.STRING)
            override fun fields(value: IconDetails) =
                listOf(f(1, ProtoAdapter.STRING, value.title), f(2, ProtoAdapter.STRING, value.url), f(3, ProtoAdapter.STRING, value.link))
            override fun create(values: Map<Int, Any>) = IconDetails(values[1] as String?, values[2] as String?, values[3] as String?)
        }
    }
}

/** A list of configured icons. */
class Icons(@JvmField val meta: Meta? = null, @JvmField val details: List<IconDetails> = emptyList()) :
    Message<Icons, Nothing>(ADAPTER, ByteString.EMPTY) {
    override fun newBuilder(): Nothing = throw UnsupportedOperationException()
    /**
     * Shows how many details there are, not their contents.
     */
    override fun toString() = "Icons{meta=$meta, details=${details.size}}"

    companion object {
        @JvmField
        val ADAPTER: ProtoAdapter<Icons> = object : MessageAdapter<Icons>(Icons::class) {
            override val tags = mapOf(1 to Meta.ADAPTER, 2 to IconDetails.ADAPTER)
            // Tag 2 repeats, so decode gathers every IconDetails into one list; two icons in the
            // input give details of size 2, in input order.
            override val repeated = setOf(2)
            override fun fields(value: Icons) = listOf(f(1, Meta.ADAPTER, value.meta), f(2, IconDetails.ADAPTER, value.details))
            // With no tag 2 in the input, details is an empty list rather than null.
            @Suppress("UNCHECKED_CAST")
            override fun create(values: Map<Int, Any>) = Icons(values[1] as Meta?, values[2] as List<IconDetails>? ?: emptyList())
        }
    }
}
