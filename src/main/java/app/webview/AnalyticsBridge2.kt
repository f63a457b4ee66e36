/*
 * Turns JSON strings sent by page JavaScript into Firebase Analytics calls. The constructor gets
 * the FirebaseAnalytics instance and reads a stored client id once from the shared PrefsStore
 * singleton, creating that singleton if it is absent; other preference values are read again on
 * each call. Each GA_DATA call copies most top-level JSON keys into one Bundle and sets user
 * properties and the user id along the way. It then either logs a screen view (when type starts
 * with "P") or adds transaction fields and an items array to the bundle and logs an event chosen
 * by the prefix of event_name. Any exception during parsing or logging is caught, and only its
 * message is logged.
 */
package app.webview

import android.content.Context
import android.os.Bundle
import android.webkit.JavascriptInterface

import app.prefs.PrefsStore

import com.google.firebase.analytics.FirebaseAnalytics

import org.json.JSONObject

/**
 * A null context leaves analytics null and clientId empty. GA_DATA then still parses its input,
 * but it skips every Firebase call.
 */
class AnalyticsBridge2(private val context: Context?) {
    private var analytics: FirebaseAnalytics? = null
    /**
     * Read once at construction and not refreshed afterwards. Each call that reaches the
     * user-property step sends it as up_cid.
     */
    private var clientId = ""
    init {
        if (context != null) {
            analytics = FirebaseAnalytics.getInstance(context)
            // Creates the singleton on first use so that the non-null assertion on the next line
            // holds. GA_DATA repeats the same check before each of its own reads.
            if (PrefsStore.instance == null) {
                PrefsStore.instance = PrefsStore(context)
            }
            val prefs = PrefsStore.instance!!
            clientId = prefs.getString("gaCid", "")
        }
    }

    @Suppress("unused")
    @JavascriptInterface
    fun GA_DATA(paramsString: String?)
    {
        try {
            // Null or empty input returns before any logging or Firebase call.
            if (paramsString.isNullOrEmpty()) {
                return
            }
            "GA_DATA(APP)  : $paramsString".logi()
            // Malformed JSON throws here and goes straight to the catch block, so no user property
            // is set and no event is logged.
            val jsonObj = JSONObject(paramsString)
            val dataBundle = Bundle()
            // Defaults to empty when the key is absent. It is only used at the end, to choose
            // which event name is logged.
            val eventName: String = if (jsonObj.has("event_name")) jsonObj.getString("event_name") else ""
            val title: String = if (jsonObj.has("title")) jsonObj.getString("title") else ""
            // Keeps only the text before the first comma, so "Home,Main" becomes "Home"; a value
            // with no comma is kept whole.
            val location: String = if (jsonObj.has("location")) jsonObj.getString("location").split(",")[0]
            else ""
            // Any value starting with "P" takes the screen-view path further down and never
            // reaches the transaction or items code.
            val type: String = if (jsonObj.has("type")) jsonObj.getString("type") else ""
            if (jsonObj.has("content_group")) {
                jsonObj.getString("content_group")
            }

            // Every top-level key is copied, including event_name, title, location and type
            // themselves, so all of them also travel as event parameters.
            val keysIterator = jsonObj.keys()

            while (keysIterator.hasNext()) {
                val key = keysIterator.next().toString()
                // These two keys hold nested JSON, and dedicated code further down handles them
                // field by field.
                if ((key == "items") || (key == "transaction")) {
                    continue
                }
                // The listed amount keys and any key starting with cm_ are stored as doubles. If
                // the value cannot be read as a number (for example "abc"), getDouble throws and
                // the whole event is dropped.
                if ((key == "ep_order_total") || (key == "ep_order_discount") ||
                    (key == "ep_order_couponUsed") || (key == "ep_order_pointUsed") || (key == "ep_order_depositUsed") || (key == "ep_order_cashUsed") || (key == "ep_order_eBookCashUsed") ||
                    (key == "ep_order_eticketUsed") || (key == "ep_order_mileageUsed") || (key == "ep_order_giftCardUsed") || (key == "ep_order_partnershipPointUsed") ||
                    (key == "ep_order_smilecashUsed") || (key == "ep_order_serviceFee") || (key == "ep_order_giftPackingFee") || (key == "ep_order_pointReserve") || (key == "ep_order_bookTotal")
                    || key.startsWith("cm_")
                ) {
                    dataBundle.putDouble(key, jsonObj.getDouble(key))
                } else {
                    // Strings longer than 100 characters are cut at the first comma; a long value
                    // with no comma is stored unchanged. Numbers and booleans are stored as their
                    // text.
                    if (jsonObj.getString(key).length > 100) {
                        dataBundle.putString(key, jsonObj.getString(key).split(",")[0])
                    } else {
                        dataBundle.putString(key, jsonObj.getString(key))
                    }
                }
                // up_ keys become user properties under the same name and also stay in the event
                // bundle.
                if (key.startsWith("up_") && analytics != null) {
                    analytics?.setUserProperty(key, jsonObj.getString(key))
                }
                // ep_uid sets the Firebase user id and also stays an ordinary event parameter.
                if (key ==  "ep_uid" && analytics != null) {
                    val uid = jsonObj.getString(key)
                    analytics?.setUserId(uid)
                }
                if (key ==  "search_term") {
                    dataBundle.putString(key, jsonObj.getString(key))
                }
            }

            // These three user properties are set on every call, before any event is logged,
            // including screen views.
            if (analytics != null) {
                analytics?.setUserProperty("up_cid", clientId)
            }
            if (analytics != null) {
                // Safe to assert because analytics is only assigned in init when context was
                // present.
                val appContext = context!!
                if (PrefsStore.instance == null) {
                    PrefsStore.instance = PrefsStore(appContext)
                }
                analytics?.setUserProperty("up_adid", PrefsStore.instance!!.getString("adId", ""))
            }
            if (analytics != null) {
                val appContext = context!!
                if (PrefsStore.instance == null) {
                    PrefsStore.instance = PrefsStore(appContext)
                }
                // Any stored value other than exactly "Y", including the "NONE" default, is
                // reported as "N".
                val push = PrefsStore.instance!!.getString("push_alarm_event", "NONE");
                analytics?.setUserProperty("up_push_agreement", if (push == "Y") push else "N")
            }
            // The bundle already holds every copied top-level key. Title and location are added as
            // screen parameters, and the method returns before transaction and items are read.
            if (type.startsWith("P")) {
                dataBundle.putString(FirebaseAnalytics.Param.SCREEN_NAME, title)
                dataBundle.putString(FirebaseAnalytics.Param.SCREEN_CLASS, location)
                if (analytics != null) {
                    analytics?.logEvent(FirebaseAnalytics.Event.SCREEN_VIEW, dataBundle)
                }
                return
            }
            // Sized to the items array length, or to 0 when items is missing or is not an array.
            val dataBundleParameters = arrayOfNulls<Bundle>(jsonObj.optJSONArray("items")?.length() ?: 0)
            // Only the listed transaction fields are copied, onto the top-level bundle rather than
            // a nested one. value, tax and shipping are stored as doubles and the others as
            // strings.
            if (jsonObj.has("transaction")) {
                val objTransParameters = jsonObj.getJSONObject("transaction")
                if (objTransParameters.has("transaction_id")) {
                    dataBundle.putString("transaction_id", objTransParameters.getString("transaction_id"))
                }
                if (objTransParameters.has("affiliation")) {
                    dataBundle.putString("affiliation", objTransParameters.getString("affiliation"))
                }
                if (objTransParameters.has("value")) {
                    dataBundle.putDouble("value", objTransParameters.getDouble("value"))
                }
                if (objTransParameters.has("currency")) {
                    dataBundle.putString("currency", objTransParameters.getString("currency"))
                }
                if (objTransParameters.has("tax")) {
                    dataBundle.putDouble("tax", objTransParameters.getDouble("tax"))
                }
                if (objTransParameters.has("shipping")) {
                    dataBundle.putDouble("shipping", objTransParameters.getDouble("shipping"))
                }
                if (objTransParameters.has("shipping_tier")) {
                    dataBundle.putString("shipping_tier", objTransParameters.getString("shipping_tier"))
                }
                if (objTransParameters.has("payment_type")) {
                    dataBundle.putString("payment_type", objTransParameters.getString("payment_type"))
                }
                if (objTransParameters.has("coupon")) {
                    dataBundle.putString("coupon", objTransParameters.getString("coupon"))
                }
                if (objTransParameters.has("location_id")) {
                    dataBundle.putString("location_id", objTransParameters.getString("location_id"))
                }
                if (objTransParameters.has("item_list_name")) {
                    dataBundle.putString("item_list_name", objTransParameters.getString("item_list_name"))
                }
                if (objTransParameters.has("item_list_id")) {
                    dataBundle.putString("item_list_id", objTransParameters.getString("item_list_id"))
                }
            }
            // Each element becomes its own Bundle holding only the listed item fields; any other
            // keys in an item are dropped.
            if (jsonObj.has("items")) {
                val jArray = jsonObj.getJSONArray("items")
                var validValue = 0
                for (i in 0 until jArray.length()) {
                    val objParameters = Bundle()
                    // An element that is not a JSON object throws here, which abandons the whole
                    // event.
                    val jObject = jArray.getJSONObject(i.toString().toInt()) ?: break
                    validValue++
                    if (jObject.has("item_id")) {
                        objParameters.putString("item_id", jObject.getString("item_id"))
                    }
                    if (jObject.has("item_name")) {
                        objParameters.putString("item_name", jObject.getString("item_name"))
                    }
                    // price_original is kept as a string, unlike price below, which is stored as a
                    // double.
                    if (jObject.has("price_original")) {
                        objParameters.putString("price_original", jObject.getString("price_original"))
                    }
                    if (jObject.has("item_type")) {
                        objParameters.putString("item_type", jObject.getString("item_type"))
                    }
                    if (jObject.has("item_subscription_type")) {
                        objParameters.putString("item_subscription_type", jObject.getString("item_subscription_type"))
                    }
                    if (jObject.has("item_maker")) {
                        objParameters.putString("item_maker", jObject.getString("item_maker"))
                    }
                    if (jObject.has("item_ebook_type")) {
                        objParameters.putString("item_ebook_type", jObject.getString("item_ebook_type"))
                    }
                    if (jObject.has("item_purchase_type")) {
                        objParameters.putString("item_purchase_type", jObject.getString("item_purchase_type"))
                    }
                    if (jObject.has("item_ebook_keyword")) {
                        objParameters.putString("item_ebook_keyword", jObject.getString("item_ebook_keyword"))
                    }
                    if (jObject.has("item_page")) {
                        objParameters.putString("item_page", jObject.getString("item_page"))
                    }
                    if (jObject.has("item_list_name")) {
                        objParameters.putString("item_list_name", jObject.getString("item_list_name"))
                    }
                    if (jObject.has("item_list_id")) {
                        objParameters.putString("item_list_id", jObject.getString("item_list_id"))
                    }
                    if (jObject.has("index")) {
                        // index and quantity are stored as longs, while discount and price are
                        // stored as doubles.
                        objParameters.putLong("index", jObject.getLong("index"))
                    }
                    if (jObject.has("item_brand")) {
                        objParameters.putString("item_brand", jObject.getString("item_brand"))
                    }
                    if (jObject.has("item_category")) {
                        objParameters.putString("item_category", jObject.getString("item_category"))
                    }
                    if (jObject.has("item_category2")) {
                        objParameters.putString("item_category2", jObject.getString("item_category2"))
                    }
                    if (jObject.has("item_category3")) {
                        objParameters.putString("item_category3", jObject.getString("item_category3"))
                    }
                    if (jObject.has("item_category4")) {
                        objParameters.putString("item_category4", jObject.getString("item_category4"))
                    }
                    if (jObject.has("item_category5")) {
                        objParameters.putString("item_category5", jObject.getString("item_category5"))
                    }
                    if (jObject.has("item_variant")) {
                        objParameters.putString("item_variant", jObject.getString("item_variant"))
                    }
                    if (jObject.has("affiliation")) {
                        objParameters.putString("affiliation", jObject.getString("affiliation"))
                    }
                    if (jObject.has("discount")) {
                        objParameters.putDouble("discount", jObject.getDouble("discount"))
                    }
                    if (jObject.has("coupon")) {
                        objParameters.putString("coupon", jObject.getString("coupon"))
                    }
                    if (jObject.has("price")) {
                        objParameters.putDouble("price", jObject.getDouble("price"))
                    }
                    if (jObject.has("currency")) {
                        objParameters.putString("currency", jObject.getString("currency"))
                    }
                    if (jObject.has("quantity")) {
                        objParameters.putLong("quantity", jObject.getLong("quantity"))
                    }
                    dataBundleParameters[i] = objParameters
                }
                // When every element parsed, validValue equals the items length. For example,
                // three items give a three-slot array.
                val dataBundleParametersNew = arrayOfNulls<Bundle>(validValue)
                for (j in 0 until validValue) {
                    if (!dataBundleParameters[j]!!.isEmpty || dataBundleParameters[j] != null) {
                        dataBundleParametersNew[j] = dataBundleParameters[j]
                    }
                }
                // Stored as a Parcelable array of Bundles under items, which is the form Firebase
                // ecommerce events use for item lists.
                dataBundle.putParcelableArray("items", dataBundleParametersNew)
            }
            if (eventName == null) {
                return
            }
            else if (eventName.startsWith("view_item_list")) {
                if (analytics != null) {
                    analytics?.logEvent("view_item_list", dataBundle)
                }
                return
            }
            else if (eventName.startsWith("select_item")) {
                if (analytics != null) {
                    analytics?.logEvent("select_item", dataBundle)
                }
                return
            }
            else if (eventName.startsWith("view_item")) {
                if (analytics != null) {
                    analytics?.logEvent("view_item", dataBundle)
                }
                return
            }
            else if (eventName.startsWith("add_to_cart")) {
                if (analytics != null) {
                    analytics?.logEvent("add_to_cart", dataBundle)
                }
                return
            }
            else if (eventName.startsWith("add_to_wishlist")) {
                if (analytics != null) {
                    analytics?.logEvent("add_to_wishlist", dataBundle)
                }
                return
            }
            else if (eventName.startsWith("remove_from_cart")) {
                if (analytics != null) {
                    analytics?.logEvent("remove_from_cart", dataBundle)
                }
                return
            }
            else if (eventName.startsWith("view_cart")) {
                if (analytics != null) {
                    analytics?.logEvent("view_cart", dataBundle)
                }
                return
            }
            else if (eventName.startsWith("begin_checkout")) {
                if (analytics != null) {
                    analytics?.logEvent("begin_checkout", dataBundle)
                }
                return
            }
            else if (eventName.startsWith("add_shipping_info")) {
                if (analytics != null) {
                    analytics?.logEvent("add_shipping_info", dataBundle)
                }
                return
            }
            else if (eventName.startsWith("add_payment_info")) {
                if (analytics != null) {
                    analytics?.logEvent("add_payment_info", dataBundle)
                }
                return
            }
            else if (eventName.startsWith("purchase")) {
                if (analytics != null) {
                    analytics?.logEvent("purchase", dataBundle)
                }
                return
            }
            else if (eventName.startsWith("refund")) {
                if (analytics != null) {
                    analytics?.logEvent("refund", dataBundle)
                }
                return
            }
            else {
                // 그외
                if (analytics != null) {
                    // Any other name is logged as given, with the same bundle built above.
                    analytics?.logEvent(eventName, dataBundle)
                }
            }

        } catch (e: Exception) {
            // Every failure, from parsing or from Firebase, ends here. Only the message is logged,
            // and a null message logs nothing.
            e.message?.loge()
        }
    }
}
