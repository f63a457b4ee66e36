package app.billing2

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.auth.GoogleSignInConfig

class GoogleSignInViewModel(val googleSignInUtil: GoogleSignInConfig) : ViewModel() {
    /**
     * Both hold untyped values. signInError receives Pair(message, callbackKey).
     */
    val signInResult = MutableLiveData<Any>()
    val signInError = MutableLiveData<Any>()

    /** Pair(profile JSON or "", callbackKey) of a finished sign-in, for the page. */
    val loginResult = MutableLiveData<Any>()

}
