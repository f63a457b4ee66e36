/*
 * Holds the state of a network call. Success carries data. Error copies an ApiResponseException's
 * code and message, or otherwise uses code 999 and the throwable's message, with a fixed fallback
 * text when that message is null. Loading, Empty and NONE keep only the defaults.
 */
package com.fenvovik.semo.network

sealed class NetworkResult<T>(
	var code: Int = 0,
	var data: T? = null,
	var message: String = "",
	var success: Boolean = false,
	var aid: String = ""
) {
	class Success<T>(data: T) : NetworkResult<T>(data = data)
	class Loading<T> : NetworkResult<T>()
	class Empty<T> : NetworkResult<T>()
	class Error<T>(error: Throwable) : NetworkResult<T>() {
		init {
			if (error is ApiResponseException) {
				code = error.code
				message = error.message
			}else {
				code = 999
				message = error.message ?: "잘못된 정보 오류 입니다.\n잠시 후 다시 시도하세요."
			}
		}
	}
	class NONE<T> : NetworkResult<T>()
}
