/*
 * Keeps settings, tokens and JSON-encoded member and recommendation objects in
 * EncryptedSharedPreferences protected by an AES256-GCM master key. The constructor builds the
 * encrypted store and one shared editor, then registers itself in StringConstants.preferenceUtil.
 * Typed properties and the token and object methods all route through the generic get and set
 * helpers at the end, and every write commits synchronously.
 */
package com.fenvovik.semo.common

import android.content.Context
import android.content.SharedPreferences

import androidx.security.crypto.EncryptedSharedPreferences
import androidx.security.crypto.MasterKey

import com.fenvovik.semo.model.MemberInfoModel
import com.fenvovik.semo.model.RespBookRecommend

import dagger.hilt.android.qualifiers.ApplicationContext

import javax.inject.Inject

class PreferenceUtil @Inject constructor (@ApplicationContext val context: Context) {
    /**
     * Key that backs deviceWidth.
     */
    private val DEV_NUM = "device_matrix"
    private val FENVOVIK_NUM = ""  // 교보 사용자 고유번호
    private val LOGIN_TYPE = "login_type"
    private val SERVER_URL = "server_url"

    private val pref : SharedPreferences
    /**
     * One editor is reused for every write, and each put is followed by commit, so the value is on
     * disk before the setter returns.
     */
    private val prefEditor : SharedPreferences.Editor

    init {
        /* 암호화된 해시맵으로 보안성 강화 */
        val masterKey = MasterKey.Builder(context, "_androidx_security_master_key_" ).run {
            setKeyScheme(MasterKey.KeyScheme.AES256_GCM)
            build()
        }
        pref = EncryptedSharedPreferences.create(
            context, "", masterKey,
            EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV,
            EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM
        )
        prefEditor = pref.edit()
        // Publishes this instance globally as soon as it is constructed, so code reading
        // StringConstants.preferenceUtil depends on this constructor having run first.
        StringConstants.preferenceUtil = this
    }

    var serverUrl : String
        get() = getString(SERVER_URL, "https://prd.app.example")
        set(url) = setString(SERVER_URL, url)

    var deviceWidth : Int
        get() = getInt(DEV_NUM)
        set(deviceNum) = setInt(DEV_NUM, deviceNum)

    var fenvovikMmbrNum : String
        get() = getString(FENVOVIK_NUM)
        set(memberNum) = setString(FENVOVIK_NUM, memberNum)

    var loginType : String
        get() = getString(LOGIN_TYPE)
        set(loginType) {
            setString(LOGIN_TYPE, loginType)
        }

    /** access token 요청 */
    fun getAccessToken() : String {
        return getString("access_token")
    }

    fun setAccessToken(token: String?) {
        setString("access_token", token)
    }

    /** refresh token 요청 */
    fun getRefreshToken() : String {
        return getString("refresh_token")
    }

    fun setRefreshToken(token: String?) {
        setString("refresh_token", token)
    }

    /**
     * Clears more than tokens: member info and the book recommendation are reset too, each by
     * passing null to its setter.
     */
    fun clearToken() {
        setMemberInfo(null)
        setAccessToken(null)
        setRefreshToken(null)
        setRecommendBookInfo(null)
    }

    /** 자동로그인 설정 */
    fun isAutoLogin(): Boolean {
        // Defaults to true, so a fresh install reports auto-login as enabled until it is set
        // explicitly.
        return getBoolean("auto_login", default = true)
    }

    fun setAutoLogin(value: Boolean) {
        setBoolean("auto_login", value)
    }

    /** 멤버 정보 */
    fun setMemberInfo(value: MemberInfoModel?) {
        // If encoding throws, the stored entry is cleared by writing null directly through the
        // editor.
        try {
            val jsonString = value.jsonEncodeFromString()
            setString("user_memeberinfo", jsonString)
        } catch (e: Exception) {
            e.printStackTrace()
            prefEditor.putString("user_memeberinfo", null)
            prefEditor.commit()
        }
    }

    fun getMemberInfo(): MemberInfoModel? {
        // When the key is absent, getString yields its default, and any decoding exception is
        // caught so the method returns null instead of throwing.
        return try {
            val memberString = getString("user_memeberinfo")
            return memberString.jsonDecodeFromString<MemberInfoModel>()
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    /** 도서추천 정보 */
    fun setRecommendBookInfo(value: RespBookRecommend?) {
        try {
            val jsonString = value.jsonEncodeFromString()
            setString("user_recommend_info", jsonString)
        } catch (e: Exception) {
            e.printStackTrace()
            prefEditor.putString("user_recommend_info", null)
            prefEditor.commit()
        }
    }

    fun getRecommendBookInfo(): RespBookRecommend? {
        return try {
            val recommendString = getString("user_recommend_info")
            return recommendString.jsonDecodeFromString<RespBookRecommend>()
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    fun getBoolean(key: String, default: Boolean = false ): Boolean = pref.getBoolean( key, default )
    fun getInt(key: String, default : Int = 0): Int = pref.getInt(key, default)
    fun getFloat(key: String, default: Float = 0.0f): Float = pref.getFloat(key, default)
    /**
     * Never returns null: a null from the store becomes an empty string.
     */
    fun getString(key: String, default: String = ""): String = (pref.getString(key, default) ?: "")

    fun setBoolean(key: String, value: Boolean) {
        prefEditor.putBoolean(key, value)
        prefEditor.commit()
    }

    fun setInt( key: String, value: Int ) {
        prefEditor.putInt(key, value)
        prefEditor.commit()
    }

    fun setFloat(key: String, value: Float) {
        prefEditor.putFloat(key, value)
        prefEditor.commit()
    }

    /**
     * Passing null removes the key, per the SharedPreferences contract for putString; the Boolean
     * result of commit is ignored.
     */
    fun setString( key: String, value: String?) {
        prefEditor.putString(key, value)
        prefEditor.commit()
    }
}
