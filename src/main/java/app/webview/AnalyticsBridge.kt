/*
 * Exposes Firebase Analytics to page JavaScript. The page calls the four annotated methods with
 * plain strings, and JSON parameter strings are turned into Bundles by jsonToBundle, which hands
 * an "items" array to jsonArrayToBundles. Every bridge method swallows its exceptions, so a
 * failing call from the page does nothing and reports nothing back.
 */
package app.webview

import android.content.Context
import android.os.Bundle
import android.webkit.JavascriptInterface
import com.google.firebase.analytics.FirebaseAnalytics
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * The annotated methods are callable from JavaScript only once an instance is registered on a
 * WebView with addJavascriptInterface.
 */
class AnalyticsBridge(context: Context) {

    /**
     * One shared Firebase instance serves every bridge call.
     */
    val analytics = FirebaseAnalytics.getInstance(context)

    companion object {
        // 이벤트 파라메터를 변환함. items 이벤트 처리
        @Suppress("unused")
        fun jsonToBundle(json: String): Bundle {
            // An empty string skips parsing and gives an empty Bundle.
            if (json.isEmpty()) {
                return Bundle()
            }

            // Any JSONException, including one thrown by jsonArrayToBundles for a bad "items"
            // element, discards every key and returns an empty Bundle.
            return try {
                val root = JSONObject(json)
                val bundle = Bundle()

                val keys = root.keys()
                while (keys.hasNext()) {
                    val key = keys.next()
                    // Only String, Int and Double values are kept, so
                    // {"value":9.5,"currency":"KRW","qty":2,"paid":true} yields value as double,
                    // currency as string and qty as int, while paid is dropped, as are nulls,
                    // nested objects and numbers parsed as another type.
                    val value = root[key]
                    if (value is String) {
                        bundle.putString(key, value)
                    } else if (value is Int) {
                        bundle.putInt(key, value)
                    } else if (value is Double) {
                        bundle.putDouble(key, value)
                    } else if (value is JSONArray) {
                        // Arrays under any key other than "items" are skipped.
                        when (key) {
                            "items" -> {
                                bundle.putParcelableArray("items", jsonArrayToBundles(value))
                            }
                        }
                    }
                }

                bundle
            } catch (e: JSONException) {
                Bundle()
            }
        }

        // items 파라메터를 Bundle로 변환함
        fun jsonArrayToBundles(array: JSONArray): Array<Bundle?> {
            val arrayLength = array.length()
            // Slots start as null and are filled in input order, so the result has the same length
            // as the array.
            val bundles = arrayOfNulls<Bundle>(arrayLength)

            for (i in 0 until arrayLength) {
                // An element that is not an object throws JSONException, which the caller turns
                // into an empty Bundle.
                val obj = array.getJSONObject(i)

                val item = Bundle()
                val keys = obj.keys()
                while (keys.hasNext()) {
                    val key = keys.next()
                    val value = obj[key]

                    when (value) {
                        is String -> {
                            item.putString(key, value)
                        }
                        is Int -> {
                            item.putInt(key, value)
                        }
                        is Double -> {
                            item.putDouble(key, value)
                        }
                        else -> {}
                    }
                }

                bundles[i] = item
            }

            return bundles
        }
    }

    // 이벤트 로깅
    @Suppress("unused")
    @JavascriptInterface
    fun logEvent(name: String, jsonParams: String) {
        try {
            analytics.logEvent(name, jsonToBundle(jsonParams))
        } catch (ignore: Exception) {
        }
    }

    // 화면 이름, 클래스명을 수신함
    @Suppress("unused")
    @JavascriptInterface
    fun setScreenView(title: String, url: String, jsonParams: String) {
        try {
            // 사용자 정의 매개변수 처리
            if (jsonParams.isNotEmpty()) {
                // Default parameters stay attached to later events too, not only this screen_view;
                // an empty jsonParams leaves earlier defaults in place.
                val params = jsonToBundle(jsonParams)
                analytics.setDefaultEventParameters(params)
            }

            val bundle = Bundle()
            // The page title is logged as screen_name and the URL as screen_class.
            bundle.putString("screen_name", title)
            bundle.putString("screen_class", url)
            analytics.logEvent("screen_view", bundle)

        } catch (ignore: Exception) {
        }
    }

    // 사용자id 수신함
    @Suppress("unused")
    @JavascriptInterface
    fun setUserId(value: String) {
        try {
            analytics.setUserId(value)
        } catch (ignore: Exception) {
        }
    }

    // 사용자 속성값 수신함
    @Suppress("unused")
    @JavascriptInterface
    fun setUserProperty(name: String, value: String) {
        try {
            analytics.setUserProperty(name, value)
        } catch (ignore: Exception) {
        }
    }
}
