/*
 * Callback for a push request. Both methods only build a string from code and message, and
 * onComplete ignores its JSON result.
 */
package app.auth

import com.belnovex.android.NetworkUtility
import org.json.JSONObject

class PushResultListener : NetworkUtility.ObjectListener{

    override fun onComplete(code: String?, message: String?, result: JSONObject?) {
        "onComplete code :$code | onComplete message :$message";
    }

    override fun onError(code: String?, message: String?) {
        "onError code :$code | onError message :$message";
    }
}
