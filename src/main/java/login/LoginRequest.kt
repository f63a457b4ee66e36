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
 * `member/fenvovik-book/login`, keeps the tokens, and tells the callback and `resultFlow`.
 */
class LoginRequest(
    private val mmbrNum: String,
    private val model: LoginViewModel,
    private val callback: LoginCallback,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        model.memberRepository.fenvovikMemberLogin(hashMapOf("mmbrNum" to mmbrNum))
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
