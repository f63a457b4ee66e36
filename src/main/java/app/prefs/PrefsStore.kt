/*
 * Wraps one private SharedPreferences file with helpers that save a member number, refresh token
 * data, debug hosts and server lists as strings. All writes go through putString, which drops
 * nulls and applies edits without blocking. The member number alone passes through AppStoreUtils
 * on both save and read, so saveMemberNum and getMemberNum must change together.
 */
package app.prefs

import android.content.Context
import android.content.SharedPreferences
import androidx.core.content.edit
import app.auth.AppStoreUtils
import com.google.gson.Gson
import mok.android.model.HostItem
import org.json.JSONArray

class PrefsStore(val context: Context) {

    val prefs: SharedPreferences = context.getSharedPreferences("FenvovikPreference", Context.MODE_PRIVATE)

    /** The same store, under the name some callers read. */
    val preferences: SharedPreferences get() = prefs


    fun getString(key: String, defaultValue: String): String = prefs.getString(key, defaultValue) ?: ""

    fun getMemberNum(): String {
        val raw = prefs.getString("memberNum", "") ?: ""
        return try {
            val decoded = AppStoreUtils.decodeDecrypted(raw)
            String(decoded, Charsets.UTF_8)
        } catch (e: Exception) {
            raw
        }
    }


    fun putString(key: String, value: String?) {
        // A null value leaves any earlier value under the key untouched.
        if (value == null) return
        prefs.edit {
            putString(key, value)
        }
    }

    fun saveMemberNum(memberNum: String) {
        val secret = try {
            AppStoreUtils.encrypt(memberNum.toByteArray(Charsets.UTF_8))!!
        } catch (e: Exception) {
            memberNum
        }
        putString("memberNum", secret)
    }

    fun saveRefreshToken(token: String) = putString("refresh_token", token)

    fun saveRefreshTokenExpires(expires: String) = putString("refresh_token_expires", expires)

    fun saveDebugServerList(serverList: ArrayList<HostItem>) {
        // Each host becomes one "name,url" string, e.g. name dev and url u give "dev,u".
        val stringList = serverList.map { "${it.name},${it.url}" }.toCollection(arrayListOf())
        val jsonArray = JSONArray()
        stringList.forEach { jsonArray.put(it) }
        // An empty list writes nothing, so the list stored before stays.
        if (jsonArray.length() > 0) {
            putString("debug_server_list", jsonArray.toString())
        }
    }

    fun saveServerPaymentList(list: List<*>){
        // If Gson throws, the exception is swallowed and the key keeps its earlier value;
        // saveServerWhiteList below behaves the same.
        try {
            val paymentListJson = Gson().toJson(list).toString()
            putString("serverPaymentList", paymentListJson)
        } catch (e: Exception) {

        }
    }

    fun saveServerWhiteList(list: List<*>){
        try {
            val whiteListJson = Gson().toJson(list).toString()
            putString("serverWhiteList", whiteListJson)
        } catch (e: Exception){

        }
    }

    companion object {
        var instance: PrefsStore? = null
    }
}
