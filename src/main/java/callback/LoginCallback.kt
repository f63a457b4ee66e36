package callback

import com.fenvovik.semo.model.LoginAccount
import com.fenvovik.semo.network.NetworkResult

/** Told how a sign-in ended: Success with the account's tokens and flags, or Error. */
fun interface LoginCallback {
    fun onResult(result: NetworkResult<LoginAccount>)
}
