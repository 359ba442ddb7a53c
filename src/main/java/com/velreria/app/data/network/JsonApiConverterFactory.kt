package com.velreria.app.data.network

import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import moe.banana.jsonapi2.Resource
import moe.banana.jsonapi2.ResourceAdapterFactory
import okhttp3.ResponseBody
import retrofit2.Converter
import retrofit2.Retrofit
import java.lang.reflect.Type

/**
 * Reads the JSON:API answers (JsonApiClient's): a call declared to answer a List of resources gets
 * the document's primary resources, built from [resourceTypes]; each keeps the document for its
 * links, meta and relationships. Other answers are left to the next converter.
 */
class JsonApiConverterFactory(moshi: Moshi, resourceTypes: List<Class<out Resource>>) : Converter.Factory() {

    private val moshi = moshi.newBuilder()
            .add(ResourceAdapterFactory.builder().apply { resourceTypes.forEach { add(it) } }.build())
            .build()

    override fun responseBodyConverter(type: Type, annotations: Array<out Annotation>,
                                       retrofit: Retrofit): Converter<ResponseBody, *>? {
        if (Types.getRawType(type) != List::class.java ||
                !Resource::class.java.isAssignableFrom(Types.getRawType(Types.collectionElementType(type, List::class.java)))) {
            return null
        }
        val adapter = moshi.adapter<List<Resource>>(type)
        return Converter<ResponseBody, List<Resource>?> { body -> body.use { adapter.fromJson(it.source()) } }
    }
}
