package jsonp

import okhttp3.Interceptor
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.Response
import okhttp3.ResponseBody
import okhttp3.ResponseBody.Companion.toResponseBody
import java.io.IOException

/**
 * A JSONP interceptor to strip the javascript response to pure JSON format.
 */
internal class JsonpInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        // Only URLs that contain /jsonp/ get a rewritten body. All other responses are returned
        // unchanged.
        var response = chain.proceed(request)
        try {
            if (request.url.toString().contains("/jsonp/")) {
                val mediaType =
                    response.body?.contentType() ?: "application/json".toMediaTypeOrNull()
                // An OkHttp body can be read only once, so the response is rebuilt around the new
                // content. A missing body becomes an empty string.
                var content: String = response.body?.string() ?: ""
                content = content.substringAfter("(")
                val endSlot = content.lastIndexOf(")")
                // When endSlot is -1, the content is kept at its current length.
                if (endSlot != -1) {
                    content = content.substring(0, endSlot)
                }
                val responseBody: ResponseBody = content.toResponseBody(mediaType)
                response = response.newBuilder().body(responseBody).build()
            }
        } catch (e: Exception) {
            response.body?.close()
            throw IOException("JsonpInterceptor Exception: $e", e)
        }
        return response
    }
}
