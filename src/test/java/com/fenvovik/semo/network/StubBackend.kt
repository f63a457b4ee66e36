package com.fenvovik.semo.network

import android.content.Context
import com.fenvovik.semo.common.PreferenceUtil
import com.fenvovik.semo.model.RespLoginAccount
import com.fenvovik.semo.network.member.MemberRepository
import keystore.AndroidKeyStoreProvider
import kotlinx.coroutines.flow.first
import stubs.backend.BackendServer

/** The backend stand-in (stubs/backend) for tests: in-process on a free port, server_url pointed at it. */
object StubBackend {

    /** Call before hilt.inject(): the Retrofit stack reads server_url when it is built. */
    fun start(context: Context): BackendServer {
        AndroidKeyStoreProvider.install()
        return BackendServer.start(0).also { PreferenceUtil(context).serverUrl = it.baseUrl() }
    }

    /** Signs a host member number in and keeps its tokens, as the app does after the login call. */
    suspend fun signIn(member: MemberRepository, pref: PreferenceUtil, number: String = BackendServer.DEMO_MEMBER_NUMBER) {
        val login = member.fenvovikMemberLogin(hashMapOf("mmbrNum" to number)).first() as RespLoginAccount
        pref.setAccessToken(login.data.accessToken)
        pref.setRefreshToken(login.data.refreshToken)
    }
}
