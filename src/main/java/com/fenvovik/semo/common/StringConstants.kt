package com.fenvovik.semo.common

/**
 * The sub-app's web addresses. Both are the backend's own address, the `server_url` setting
 * (without its trailing '/'), read through the PreferenceUtil last made.
 */
object StringConstants {
    internal var preferenceUtil: PreferenceUtil? = null

    private val serverBase: String
        get() = (preferenceUtil?.serverUrl ?: "").trimEnd('/')

    /** Where the backend's uploaded web files are served. */
    val BASE_FILE_REL_URL: String
        get() = serverBase

    /** The sub-app's web pages (delivery tracking). */
    val BASE_SUB_DOMAIN: String
        get() = serverBase
}
