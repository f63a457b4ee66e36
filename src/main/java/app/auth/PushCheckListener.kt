/*
 * Callback for a call labelled checkPush. onComplete and onError only format code and message into
 * a string, leaving the JSON result unread.
 */
package app.auth

import com.belnovex.android.NetworkUtility
import org.json.JSONObject

class PushCheckListener : NetworkUtility.ObjectListener{

    override fun onComplete(code: String?, message: String?, result: JSONObject?) {
        "checkPush code:$code, message:$message";

    }

    override fun onError(code: String?, message: String?) {
        "checkPush code:$code, message:$message";
    }

}
