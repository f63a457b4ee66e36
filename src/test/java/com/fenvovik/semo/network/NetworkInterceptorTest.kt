/*
 * Checks the app's network interceptor by running real member calls against an in-process backend
 * and watching what comes back and what gets broadcast. setUp starts the server before Hilt
 * injects, so the injected client is built against the server's URL. It then registers one local
 * receiver for the interceptor's two actions. Each test sets up a token or member state, makes one
 * call, and checks both the result and the list of broadcast actions.
 */
package com.fenvovik.semo.network

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Looper
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.test.core.app.ApplicationProvider
import com.fenvovik.semo.common.PreferenceUtil
import com.fenvovik.semo.model.RespMemeberInfo
import com.fenvovik.semo.network.member.MemberApi
import com.fenvovik.semo.network.member.MemberRepository
import dagger.hilt.android.testing.HiltAndroidRule
import dagger.hilt.android.testing.HiltAndroidTest
import dagger.hilt.android.testing.HiltTestApplication
import javax.inject.Inject
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import stubs.backend.BackendServer

/** NetworkInterceptor's branches, through the Hilt-provided Retrofit stack, against the stand-in server. */
@HiltAndroidTest
@RunWith(RobolectricTestRunner::class)
@Config(application = HiltTestApplication::class)
class NetworkInterceptorTest {

    @get:Rule val hilt = HiltAndroidRule(this)

    @Inject lateinit var memberApi: MemberApi
    @Inject lateinit var pref: PreferenceUtil

    private lateinit var server: BackendServer
    /**
     * Built by hand over the injected MemberApi, so these tests go through the same Retrofit
     * interface the app uses.
     */
    private lateinit var member: MemberRepository
    private val context: Context = ApplicationProvider.getApplicationContext()
    /**
     * Each test gets its own instance, so this list only holds intents from the current test.
     */
    private val received = mutableListOf<Intent>()

    @Before
    fun setUp() {
        // This must run before hilt.inject(), because the server's base URL is written to
        // preferences here.
        server = StubBackend.start(context)
        hilt.inject()
        member = MemberRepository(memberApi)
        val filter = IntentFilter().apply {
            addAction(NetworkInterceptor.PREF_TOKEN_EXPIRE_LOGOUT)
            addAction(NetworkInterceptor.PREF_DUPLICATE_MEMBER)
        }
        // LocalBroadcastManager delivers through a main-looper handler, so intents land here only
        // once that looper runs.
        LocalBroadcastManager.getInstance(context).registerReceiver(object : BroadcastReceiver() {
            override fun onReceive(c: Context, intent: Intent) { received += intent }
        }, filter)
    }

    @After
    fun tearDown() = server.stop()

    private fun signIn() = runBlocking { StubBackend.signIn(member, pref) }

    /**
     * Idles the paused Robolectric main looper first so pending local broadcasts reach the
     * receiver. The action is never null because the filter only matches named actions.
     */
    private fun broadcasts(): List<String> {
        shadowOf(Looper.getMainLooper()).idle()
        return received.map { it.action!! }
    }

    @Test
    fun expiredAccessTokenIsRefreshedAndTheCallRetried() = runBlocking {
        signIn()
        val oldToken = pref.getAccessToken()
        server.store().expireAccessTokens()

        // The cast makes the test error if the flow emits anything but member info, for example
        // when the retry did not happen.
        val info = member.getMemberInfo().first() as RespMemeberInfo

        assertEquals(0, info.code)
        assertNotEquals(oldToken, pref.getAccessToken())
        assertTrue(pref.getAccessToken().isNotEmpty())
        // A refresh that succeeds must not broadcast anything.
        assertTrue(broadcasts().isEmpty())
    }

    @Test
    fun aFailedRefreshEndsTheCallWithTheExpiredAnswer() {
        signIn()
        server.store().expireAccessTokens()
        // A refresh token the server does not know makes the refresh fail. The call should then
        // end with the original expired code, 401000.
        pref.setRefreshToken("not-a-token")
        val result = runCatching { runBlocking { member.getMemberInfo().first() } }

        // If the call succeeds, exceptionOrNull() is null and the cast throws, so the test fails
        // either way.
        assertEquals(401000, (result.exceptionOrNull() as ApiResponseException).code)
        assertEquals(listOf(NetworkInterceptor.PREF_TOKEN_EXPIRE_LOGOUT), broadcasts())
    }

    @Test
    fun unknownTokenForcesLogout() {
        // No sign-in happens, so the server sees an access token it never issued and answers
        // 401001.
        pref.setAccessToken("not-a-token")
        val result = runCatching { runBlocking { member.getMemberInfo().first() } }

        assertEquals(401001, (result.exceptionOrNull() as ApiResponseException).code)
        assertEquals(listOf(NetworkInterceptor.PREF_TOKEN_EXPIRE_LOGOUT), broadcasts())
    }

    @Test
    fun joiningTwiceBroadcastsDuplicateMember() {
        val result = runCatching {
            runBlocking { member.fenvovikMemberJoin(hashMapOf("mmbrNum" to BackendServer.DEMO_MEMBER_NUMBER)).first() }
        }

        assertEquals(400050, (result.exceptionOrNull() as ApiResponseException).code)
        assertEquals(listOf(NetworkInterceptor.PREF_DUPLICATE_MEMBER), broadcasts())
        // single() also checks that exactly one intent arrived. The message extra must carry the
        // server's text.
        assertTrue(received.single().getStringExtra(NetworkInterceptor.RESULT_MESSAGE)!!.isNotEmpty())
    }
}
