package app.billing2

/**
 * Starts the page's Google login: the sign-in request (its callback key) goes to
 * [viewModel].signInResult, which the main screen answers by launching the sign-in intent; the
 * result comes back through GoogleSignInCoroutine.
 */
class GoogleLoginCoroutine(private val viewModel: GoogleSignInViewModel, private val callbackKey: String) {
    suspend fun run() {
        viewModel.signInResult.postValue(callbackKey)
    }
}
