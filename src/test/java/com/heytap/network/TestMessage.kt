/*
 * Defines a hand-written Wire message with one string field, tag 1, and its adapter, so the
 * converter tests can encode and decode protobuf bodies without generated code.
 */
package com.heytap.network

import com.squareup.wire.FieldEncoding
import com.squareup.wire.Message
import com.squareup.wire.ProtoAdapter
import com.squareup.wire.ProtoReader
import com.squareup.wire.ProtoWriter
import com.squareup.wire.ReverseProtoWriter
import okio.ByteString

/** A one-field protobuf message (field 1: string name) for the converter tests. */
class TestMessage(val name: String, unknownFields: ByteString = ByteString.EMPTY) :
    Message<TestMessage, Nothing>(ADAPTER, unknownFields) {

    /**
     * The builder type is Nothing, so no builder can exist; the tests only construct the message
     * directly.
     */
    override fun newBuilder(): Nothing = throw AssertionError()

    companion object {
        @JvmField
        val ADAPTER: ProtoAdapter<TestMessage> = object : ProtoAdapter<TestMessage>(
            FieldEncoding.LENGTH_DELIMITED, TestMessage::class, null, com.squareup.wire.Syntax.PROTO_2) {
            override fun encodedSize(value: TestMessage) = ProtoAdapter.STRING.encodedSizeWithTag(1, value.name)
            override fun encode(writer: ProtoWriter, value: TestMessage) = ProtoAdapter.STRING.encodeWithTag(writer, 1, value.name)
            override fun encode(writer: ReverseProtoWriter, value: TestMessage) = ProtoAdapter.STRING.encodeWithTag(writer, 1, value.name)
            override fun redact(value: TestMessage) = value
            override fun decode(reader: ProtoReader): TestMessage {
                var name = ""
                // Tags other than 1 are read as unknown fields and dropped, since the message is
                // built without them; a body lacking tag 1 keeps name's initial value.
                reader.forEachTag { tag -> if (tag == 1) name = ProtoAdapter.STRING.decode(reader) else reader.readUnknownField(tag) }
                return TestMessage(name)
            }
        }
    }
}
