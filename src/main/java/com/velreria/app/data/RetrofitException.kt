/*
 * Wraps Retrofit call failures in one unchecked exception tagged with a Kind. The factory methods
 * build HTTP, network and no-connection variants. Only the HTTP variant keeps the response and the
 * Retrofit instance. That lets getErrorBodyAs convert the error body with the converters
 * registered on Retrofit, and it returns null for the other variants.
 */
package com.velreria.app.data

import okhttp3.ResponseBody
import retrofit2.Converter
import retrofit2.Response
import retrofit2.Retrofit
import java.io.IOException

class RetrofitException(message: String?,
    cause: Throwable?,
    private val url: String?,
    private val response: Response<*>?,
    val kind: Kind,
    private val retrofit: Retrofit?) : RuntimeException(message, cause) {
  enum class Kind {
    NETWORK,
    HTTP,
    NO_CONNECTION,
    UNEXPECTED
  }

  fun getResponse(): Response<*>? {
    return response
  }

  fun <T> getErrorBodyAs(type: Class<T>): T? {
    val errorResponse: Response<*>? = response
    val errorBody: ResponseBody? = errorResponse?.errorBody()
    val client: Retrofit? = retrofit
    if (errorBody == null || client == null) {
      return null
    }
    // The empty annotation array means the converter is chosen by the target type alone.
    val converter: Converter<ResponseBody, T>? = client.responseBodyConverter(type, arrayOf())
    return converter?.convert(errorBody)
  }

  companion object {
    fun httpError(url: String, response: Response<*>?, retrofit: Retrofit): RetrofitException {
      // The message is the status code plus status text, for example "404 Not Found". A null
      // response gives "null null".
      return RetrofitException(response?.code().toString() + ' ' + response?.message(),
          null, url, response, Kind.HTTP, retrofit)
    }

    fun networkError(exception: IOException): RetrofitException {
      return RetrofitException(exception.message, exception, null, null, Kind.NETWORK, null)
    }

    fun noConnectionError(exception: NoConnectionError): RetrofitException {
      return RetrofitException(exception.message, exception, null, null, Kind.NO_CONNECTION, null)
    }
  }
}
