package login

import callback.LoginCallback
import com.fenvovik.semo.model.LoginAccount
import com.fenvovik.semo.model.RespLoginAccount
import com.fenvovik.semo.network.NetworkResult
import com.fenvovik.semo.ui.screen.login.LoginViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.catch

/**
 * Signs the host app's member in: posts the (encoded) member number to
 * `member/fenvovik-book/login` (or, with [join], joins it at `member/fenvovik-book/join`, which
 * signs it in too), keeps the tokens, and tells the callback and `resultFlow`.
 */
class LoginRequest(
    private val mmbrNum: String,
    private val model: LoginViewModel,
    private val callback: LoginCallback,
    private val join: Boolean = false,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val body = hashMapOf("mmbrNum" to mmbrNum)
        (if (join) model.memberRepository.fenvovikMemberJoin(body) else model.memberRepository.fenvovikMemberLogin(body))
            .catch { e -> finish(NetworkResult.Error(e)) }
            .collect { response ->
                val account = (response as RespLoginAccount).data
                model.preferenceUtil.setAccessToken(account.accessToken)
                model.preferenceUtil.setRefreshToken(account.refreshToken)
                model.preferenceUtil.fenvovikMmbrNum = mmbrNum
                finish(NetworkResult.Success(account))
            }
    }

    private suspend fun finish(result: NetworkResult<LoginAccount>) {
        model.mutableResultFlow.emit(result)
        callback.onResult(result)
    }
}
