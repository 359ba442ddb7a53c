package com.velreria.app.data.network

import com.velreria.app.data.RetrofitException
import com.velreria.app.models.Envelop
import com.velreria.app.models.EnvelopError
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import okhttp3.ResponseBody
import retrofit2.Converter
import retrofit2.Retrofit
import java.lang.reflect.Type

/**
 * Reads the server's envelope `{"data": ..., "meta": ..., "error": ...}` and hands the call its
 * `data` as the declared type. An envelope with an `error` fails the call with a RetrofitException
 * of kind HTTP carrying the server's message. Envelop and EnvelopError themselves (for example an
 * error body read through RetrofitException.getErrorBodyAs) are left to the next converter, which
 * reads them whole. Request bodies are left to the next converter too.
 */
class EnvelopeConverterFactory(private val moshi: Moshi) : Converter.Factory() {

    override fun responseBodyConverter(type: Type, annotations: Array<out Annotation>,
                                       retrofit: Retrofit): Converter<ResponseBody, *>? {
        val rawType = Types.getRawType(type)
        if (rawType == Envelop::class.java || rawType == EnvelopError::class.java) {
            return null
        }
        val adapter: JsonAdapter<Envelop<Any?>> =
                moshi.adapter(Types.newParameterizedType(Envelop::class.java, type))
        return Converter<ResponseBody, Any?> { body ->
            val envelope = body.use { adapter.fromJson(it.source()) }
            envelope?.error?.let {
                throw RetrofitException(it.message, null, null, null, RetrofitException.Kind.HTTP, null)
            }
            envelope?.data
        }
    }
}
