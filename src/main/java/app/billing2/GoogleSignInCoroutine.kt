/*
 * Finishes a Google sign-in from the result intent. With no intent, it posts Pair("", callbackKey)
 * to signInError. Otherwise, a signed-in account leads to a profile fetch whose outcome goes to a
 * BridgeDispatcher. If reading the account throws, that dispatcher gets Pair(false, null) instead.
 */
package app.billing2

import android.content.Intent
import app.auth.GoogleProfileCoroutine
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.gms.common.api.ApiException
import app.billing.BridgeDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class GoogleSignInCoroutine(
    private val intent: Intent?,
    private val viewModel: GoogleSignInViewModel,
    private val callbackKey: String
) {
    suspend fun run() {
        val cbk = callbackKey
        val vm = viewModel
        if (intent != null) {
            val util = vm.googleSignInUtil
            val callback = BridgeDispatcher(vm, cbk,1)
            try {
                // 로그인 결과 가져오기
                val account: GoogleSignInAccount = GoogleSignIn.getSignedInAccountFromIntent(intent)
                    .getResult(ApiException::class.java)

                // The profile fetch runs in a new IO scope, so run returns before it finishes and
                // the outcome arrives later through callback.
                CoroutineScope(Dispatchers.IO).launch {
                    GoogleProfileCoroutine(util, account) { callback.invoke(it) }.invoke(this)
                }
            } catch (e: Exception) {
                e.message
                callback.invoke(Pair(false, null))
            }
        } else {
            vm.signInError.postValue(Pair("", cbk))
        }
    }
}
