/*
 * Fetches the signed-in user's birthday and gender from the People API and hands a
 * GoogleLoginModel to the callback. The class is a suspend function of a CoroutineScope. invoke
 * binds an OAuth2 credential to the account's email, queries people/me, and merges the answer with
 * fields from the GoogleSignInAccount. The Boolean is false only when the account has no email. An
 * API or parsing failure still reports true, with empty birth and gender.
 */
package app.auth

import android.accounts.Account
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.api.client.extensions.android.http.AndroidHttp
import com.google.api.client.googleapis.extensions.android.gms.auth.GoogleAccountCredential
import com.google.api.client.json.jackson2.JacksonFactory
import com.google.api.services.people.v1.PeopleServiceScopes
import com.google.api.services.people.v1.model.Date
import kotlinx.coroutines.CoroutineScope
import mok.android.model.GoogleLoginModel

class GoogleProfileCoroutine(
    val config: GoogleSignInConfig,
    val account: GoogleSignInAccount,
    val callback: (Pair<Boolean, GoogleLoginModel?>) -> Unit
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {

        // Tokens cover these three scopes, which the birthdays and genders fields requested below
        // need.
        val credential = GoogleAccountCredential.usingOAuth2(
            config.context,
            setOf("profile", PeopleServiceScopes.USER_BIRTHDAY_READ, PeopleServiceScopes.USER_GENDER_READ)
        )

        val id = account.id
        val name = account.displayName
        val photoUri = account.photoUrl
        val token = account.idToken
        val email = account.email

        if(email == null){
            callback.invoke(Pair(false, null))
        }else {
            // The email, wrapped as a Google-type Account, selects whose token the credential
            // fetches.
            credential.selectedAccount =
                Account(email, "com.google")
            val httpTransport = AndroidHttp.newCompatibleTransport()
            val jsonFactory = JacksonFactory.getDefaultInstance()

            val service = com.google.api.services.people.v1.PeopleService.Builder(
                httpTransport,
                jsonFactory,
                credential
            )
                .setApplicationName("Google Sign In Quickstart")
                .build()

            try {
                // execute() performs the request synchronously on the calling thread.
                val profile = service.people()
                    .get("people/me")
                    .setPersonFields("names,genders,birthdays")
                    .execute()

                "email : $email"
                "token : $token"
                "photoUrl : $photoUri"
                "name : $name"
                "birth : ${profile.birthdays}"
                "gender : ${profile.genders}"

                // Only the first birthday and the first gender are read. An empty list, a missing
                // month or day, or a failed cast throws into the catch below. Example: year 1990,
                // month 3, day 7 pad to "03" and "07", giving birth "19900307".
                val birthDate = profile.birthdays[0].get("date") as Date;
                val year = birthDate.year;
                val month = birthDate.month.toInt();
                var monthStr = month.toString();
                if(monthStr.length == 1){
                    monthStr = "0$month";
                }
                val day = birthDate.day.toInt();
                var dayStr = day.toString();
                if(dayStr.length == 1){
                    dayStr = "0$day";
                }
                val birth = "${year}${monthStr}${dayStr}";

                val gender = profile.genders[0].get("value") as String

                // Null account fields become empty strings.
                val model = GoogleLoginModel(name?:"", email?:"", id?:"", token?:"", photoUri?.toString()?:"", birth, gender);
                callback.invoke(Pair(true, model));

            } catch (e: Exception) {
                e.message
                val model = GoogleLoginModel(name?:"", email?:"", id?:"", token?:"", photoUri?.toString()?:"", "", "");
                callback.invoke(Pair(true, model));
            }
        }
    }

}
