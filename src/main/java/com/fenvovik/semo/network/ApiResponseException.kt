/*
 * Exception that carries a numeric result code, which defaults to 999, and a message.
 */
package com.fenvovik.semo.network

class ApiResponseException(val code: Int = 999, override val message: String = "") : Exception(message)
