package com.heytap.network.converter

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.heytap.network.RetrofitManager
import com.heytap.network.http.ResponseFormat
import com.squareup.wire.Message
import com.squareup.wire.ProtoAdapter
import java.lang.reflect.Type
import okhttp3.RequestBody
import okhttp3.ResponseBody
import retrofit2.Converter
import retrofit2.Retrofit

/**
 * Decodes an answer as its method's @ResponseFormat says: "pb" as the Wire message the method
 * returns, a String as the body's text, anything else as JSON. Bodies are written as JSON.
 */
class JsonOrPbConvertFactory private constructor(private val gson: Gson) : Converter.Factory() {

    override fun responseBodyConverter(type: Type, annotations: Array<out Annotation>, retrofit: Retrofit): Converter<ResponseBody, *> {
        val format = annotations.filterIsInstance<ResponseFormat>().firstOrNull()?.value
        val raw = getRawType(type)
        if (format == PB && Message::class.java.isAssignableFrom(raw)) {
            val adapter = ProtoAdapter.get(raw)
            return Converter<ResponseBody, Any> { body ->
                body.use {
                    val result = adapter.decode(it.source())
                    RetrofitManager.responseAdapter?.checkLogin(result)
                    result
                }
            }
        }
        // a method that asks for a String gets the body's text, to parse it itself
        if (raw == String::class.java) return Converter<ResponseBody, String> { body -> body.use { it.string() } }
        return GsonResponseBodyConverter(gson, gson.getAdapter(TypeToken.get(type)))
    }

    override fun requestBodyConverter(type: Type, parameterAnnotations: Array<out Annotation>, methodAnnotations: Array<out Annotation>,
                                      retrofit: Retrofit): Converter<*, RequestBody> {
        return GsonRequestBodyConverter(gson, gson.getAdapter(TypeToken.get(type)))
    }

    companion object {
        const val PB = "pb"

        @JvmStatic
        fun create(): JsonOrPbConvertFactory = JsonOrPbConvertFactory(Gson())
    }
}
