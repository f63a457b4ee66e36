package com.fenvovik.semo.common

import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json

/** This value as JSON text (a null value gives "null"). */
inline fun <reified T> T.jsonEncodeFromString(): String = Json.encodeToString(this)

/** This JSON text decoded as T; throws when it is not T's JSON. */
inline fun <reified T> String.jsonDecodeFromString(): T = Json.decodeFromString(this)
