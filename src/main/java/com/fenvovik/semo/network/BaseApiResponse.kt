/*
 * Runs a Retrofit call and returns its body, or throws an ApiResponseException. A call succeeds
 * only when the body is not null and, for BaseApiResp bodies, its code is 0. Otherwise the code
 * and message come from the body, then the JSON error body, then the HTTP status line.
 */
package com.fenvovik.semo.network

import com.fenvovik.semo.model.BaseApiResp
import org.json.JSONObject
import retrofit2.Response
import kotlin.coroutines.cancellation.CancellationException

abstract class BaseApiResponse {

	suspend fun <T> safeApiCall(call: suspend () -> Response<T>): T {
		return try {
			val response = call.invoke()
			val body = response.body()
			val errorBody = response.errorBody()
			if (body != null) {
				if (body is BaseApiResp) {
					// A 2xx response can still report a failure through a nonzero code in its own
					// body.
					if (body.code != 0) {
						throw ApiResponseException(body.code, body.message)
					}
				}
				body
			}else {
				if (errorBody == null) {
					throw ApiResponseException(response.code(), response.message())
				}
				// Missing code or message fields become 0 and an empty string. A non-JSON error
				// body throws here and is wrapped by the generic catch with code 0.
				val errorJsonObject = JSONObject(errorBody.string())
				throw ApiResponseException(errorJsonObject.optInt("code"), errorJsonObject.optString("message"))
			}
		} catch (e: ApiResponseException) {
			throw e
		} catch (e: CancellationException) {
			throw e
		}catch (e: Exception) {
			throw ApiResponseException(0, e.message ?: e.toString())
		}
	}
}
