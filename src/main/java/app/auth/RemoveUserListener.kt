/*
 * Callback for a call labelled removeBelnoVexUser. Both methods only format code and message into
 * a string, without reading the JSON result.
 */
package app.auth

import com.belnovex.android.NetworkUtility
import org.json.JSONObject

class RemoveUserListener : NetworkUtility.ObjectListener {

    override fun onComplete(code: String?, message: String?, result: JSONObject?) {
        "removeBelnoVexUser code:$code, message:$message";

    }

    override fun onError(code: String?, message: String?) {
        "removeBelnoVexUser code:$code, message:$message";
    }

}
