/*
 * Callback for a setUniqueIdentity call. onComplete and onError each put a formatted
 * code-and-message string in a local, and the JSON result is not read.
 */
package app.auth

import com.belnovex.android.NetworkUtility
import org.json.JSONObject

class UniqueIdentityListener : NetworkUtility.ObjectListener {

    override fun onComplete(code: String?, message: String?, result: JSONObject?) {
        val msg = "setUniqueIdentity onComplete:code($code),message($message)"

    }

    override fun onError(code: String?, message: String?) {
        val msg = "setUniqueIdentity onError:code($code),message($message)"

    }

}
