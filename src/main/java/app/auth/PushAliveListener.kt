/*
 * Callback for SetPushEnabledCoroutine's push-enable request. Each method only formats code and
 * message into a string, ignoring the JSON result.
 */
package app.auth

import com.belnovex.android.NetworkUtility
import org.json.JSONObject

class PushAliveListener : NetworkUtility.ObjectListener {

    override fun onComplete(code: String?, message: String?, result: JSONObject?) {
        "setPushAlive code:$code, message:$message";

    }

    override fun onError(code: String?, message: String?) {
        "setPushAlive code:$code, message:$message";
    }

}
