package jsonp

import ki.i_2
import okhttp3.Interceptor
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.Response
import okhttp3.ResponseBody
import okhttp3.ResponseBody.Companion.toResponseBody

/**
 * A JSONP interceptor to strip the javascript response to pure JSON format.
 */
internal class JsonpInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        // Only URLs matched by i_2.o get a rewritten body. All other responses are returned
        // unchanged.
        var response = chain.proceed(request)
        try {
            if (i_2.o(request.url.toString(), "/jsonp/")) {
                val mediaType =
                    response.body?.contentType() ?: "application/json".toMediaTypeOrNull()
                // An OkHttp body can be read only once, so the response is rebuilt around the new
                // content. A missing body becomes an empty string.
                var content: String = response.body?.string() ?: ""
                content = i_2.F(content, "(")
                val specificLength = 6
                val endSlot = i_2.z(content, specificLength, ")")
                // When endSlot is -1, the content is kept at its current length.
                if (endSlot != -1) {
                    content = content.substring(0, endSlot)
                }
                val responseBody: ResponseBody = content.toResponseBody(mediaType)
                response = response.newBuilder().body(responseBody).build()
            }
        } catch (e: Exception) {
            "JsonpInterceptor Exception: $e"
        }
        return response
    }
}
