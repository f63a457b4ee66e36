/*
 * Builds the GoogleSignInOptions used for sign-in: the default sign-in plus email, profile, an ID
 * token request, and the birthday and gender read scopes.
 */
package app.auth

import android.content.Context
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.common.api.Scope

class GoogleSignInConfig(context: Context){

    /**
     * GoogleProfileCoroutine takes this context to build its People API credential.
     */
    val context: Context = context
    val options: GoogleSignInOptions

    init {
        val READ_BIRTHDAY_SCOPE = Scope("https://www.googleapis.com/auth/user.birthday.read")
        val READ_GENDER_SCOPE = Scope("https://www.googleapis.com/auth/user.gender.read")

        options = GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
            .requestScopes(READ_BIRTHDAY_SCOPE, READ_GENDER_SCOPE)
            .requestEmail()
            .requestProfile()
            .requestIdToken("YOUR_SERVER_CLIENT_ID.apps.googleusercontent.com")
            .build()
    }
}
