/*
 * OkHttp interceptor that adds device and auth headers to each request, then reads the result code
 * from the response's JSON body and acts on it. A code of 401000 starts a token refresh under a
 * mutex shared by every request through this instance. The new tokens are stored and the call is
 * replayed only if the stored token changed. Other 401001–401999 codes and codes 400050–400055 are
 * reported to the app through local broadcasts. When the JSON code is present it replaces the HTTP
 * status, and its sign is dropped before matching.
 */
package com.fenvovik.semo.network

import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.Looper
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import apiclient.createRetrofit
import com.fenvovik.semo.common.PreferenceUtil
import com.fenvovik.semo.network.common.CommonApi
import com.fenvovik.semo.network.common.CommonRepository
import com.fenvovik.semo.utils.AppUtil
import dagger.hilt.android.qualifiers.ApplicationContext
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import logging.Logger
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import okhttp3.logging.HttpLoggingInterceptor
import org.json.JSONObject
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import kotlin.math.abs

class NetworkInterceptor @Inject constructor(
	@ApplicationContext val context: Context,
	private val preferenceUtil: PreferenceUtil
) : Interceptor {
	/**
	 * Serializes refreshes so that concurrent 401000 responses run one refresh call. Requests that
	 * wait on the lock then see a changed token and skip the refresh.
	 */
	private val mutex = Mutex()

	/**
	 * The stored token goes into Authorization as it is, and only when it is not empty.
	 */
	private fun putTokenHeader(request: Request, uuid: String, token: String): Request.Builder {
		val builder = request.newBuilder()
		builder.addHeader(HEADER_DEVICE_TYPE, DEVICE_TYPE)
		builder.addHeader(HEADER_DEVICE_UUID, uuid)
		builder.addHeader(HEADER_ACCEPT, HEADER_JSON)
		builder.addHeader(HEADER_CONTENT_TYPE, HEADER_JSON_WITH_CHARSET)
		if (token.isNotEmpty()) {
			builder.addHeader(HEADER_AUTHORIZATION, token)
		}
		return builder
	}

	override fun intercept(chain: Interceptor.Chain): Response {
		var code: Int
		var message: String?
		var intent: Intent

		val deviceId = AppUtil.getDeviceId(context)
		// Captured before the call so the refresh branch can tell whether another request has
		// already replaced the token.
		val accessToken = preferenceUtil.getAccessToken()
		val request = chain.request()
		val response = chain.proceed(putTokenHeader(request, deviceId, accessToken).build())
		code = response.code
		message = response.message
		// peekBody leaves the body unread for the caller. The Long.MAX_VALUE limit copies the
		// whole body into memory.
		var responseString: String = response.peekBody(Long.MAX_VALUE).string()
		try {
			// A non-JSON body throws here, and the HTTP status code and message stay in place. A
			// JSON body without a code field gives optInt's 0.
			val json = JSONObject(responseString)
			code = json.optInt("code")
			message = json.optString("message")
		} catch (e: Exception) {
			e.printStackTrace()
		}
		request.url.toString()
		Logger.log()

		// Example: -401000 becomes 401000 and takes the refresh branch.
		code = abs(code)
		when (code) { //code 401000: accessToken 만료, 401001~401999: 토큰 만료 로그아웃
			401000 -> {
				// runBlocking holds this OkHttp thread until the refresh finishes, because
				// intercept must return synchronously.
				runBlocking<Unit>(Dispatchers.IO) {
					mutex.withLock {
						val newAccessToken = preferenceUtil.getAccessToken()
						// skip the refresh when another request already replaced the token
						if (newAccessToken.isEmpty() || accessToken != newAccessToken) {
							Logger.log()
							return@runBlocking
						}

						// refresh accessToken
						val refreshToken = preferenceUtil.getRefreshToken()

						Logger.log()

						// Retrofit 구성
						val client = OkHttpClient.Builder()
							.addInterceptor(HttpLoggingInterceptor().apply { level = HttpLoggingInterceptor.Level.NONE })
							.readTimeout(5, TimeUnit.SECONDS)
							.connectTimeout(5, TimeUnit.SECONDS)
							.build()
						val service = createRetrofit(preferenceUtil, client).create(CommonApi::class.java)
						val repository = CommonRepository(service)
						val result = repository.postRefreshToken(deviceId, refreshToken)
						val respLoginAccount = result.body()
						// A null body or any nonzero code is treated as a failed refresh and
						// broadcasts a logout.
						if (respLoginAccount != null && respLoginAccount.code == 0) {
							// An empty new access token leaves the stored tokens unchanged, so the
							// check after the lock returns the original 401000 response.
							if (respLoginAccount.data.accessToken.isNotEmpty()) {
								preferenceUtil.setAccessToken(respLoginAccount.data.accessToken)
								preferenceUtil.setRefreshToken(respLoginAccount.data.refreshToken)
								request.url.toString()
								Logger.log()
							}

							// When changePasswordRequestYn is "Y", the password-change broadcast
							// is posted on the main thread.
							Handler(Looper.getMainLooper()).post {
								if (respLoginAccount.data.changePasswordRequestYn == "Y") {
									intent = Intent(ACTION_CHANGE_PASSWORD)
									LocalBroadcastManager.getInstance(context)
										.sendBroadcast(intent)
								}
							}
						} else {
							intent = Intent(PREF_TOKEN_EXPIRE_LOGOUT)
							LocalBroadcastManager.getInstance(context)
								.sendBroadcast(intent)
							request.url.toString()
							Logger.log()
						}
					}
				}
				// With the same token stored, a retry would get the same answer, so the first
				// response is returned.
				if (preferenceUtil.getAccessToken() == accessToken) return response
				// The first response is discarded, so it is closed before the retry to release its
				// connection.
				response.close()
				// Re-runs the original call through the whole chain, so this interceptor attaches
				// the now-stored token.
				return chain.call().clone().execute()
			}
			// The server message is broadcast under RESULT_MESSAGE, and the response still reaches
			// the caller unchanged.
			400050, 400051, 400052, 400053, 400054, 400055 -> {
				intent = Intent(PREF_DUPLICATE_MEMBER)
				intent.putExtra(Companion.RESULT_MESSAGE, message)
				LocalBroadcastManager.getInstance(context)
					.sendBroadcast(intent)
			}
			else -> {
				// Any other 401xxx code is treated as a logout. The response is still returned to
				// the caller.
				if (code in 401001..401999) {
					intent = Intent(PREF_TOKEN_EXPIRE_LOGOUT)
					LocalBroadcastManager.getInstance(context)
						.sendBroadcast(intent)
					request.url.toString()
					Logger.log()
				}

				request.url.toString()
				Logger.log()
			}
		}
		return response
	}

	/**
	 * The broadcast actions and the extra key are public so that receivers can match them.
	 */
	companion object {
		private const val DEVICE_TYPE = "ANDROID"

		const val HEADER_AUTHORIZATION = "Authorization"
		const val HEADER_DEVICE_UUID = "deviceUUID"
		private const val HEADER_DEVICE_TYPE = "deviceType"
		const val HEADER_ACCEPT = "Accept"
		const val HEADER_CONTENT_TYPE = "Content-Type"
		private const val HEADER_JSON = "application/json"
		private const val HEADER_JSON_WITH_CHARSET = "application/json; charset=utf-8"

		const val PREF_DUPLICATE_MEMBER = "duplicate_member"
		const val PREF_TOKEN_EXPIRE_LOGOUT = "token_expire_logout"

		const val RESULT_MESSAGE = "msg"
		const val ACTION_CHANGE_PASSWORD = "action_change_password"
	}
}
