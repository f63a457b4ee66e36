/*
 * Runs a license check and hands its success flag and message to LicenseCheckResultJob on the main
 * thread; a null token throws before the check starts.
 */
package app.billing2

import app.callback.DialogCallback
import app.compat.CompositeCallback
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun LicenseCheckJob(appName: String?, userId: String?, productId: String?, token: String?, callback: DialogCallback?) {
    val result = CompositeCallback(4).requestCheck(appName, userId, productId, token!!)
    val success = result.first
    val message = result.second
    withContext(Dispatchers.Main) {
        LicenseCheckResultJob(callback, success, message)
    }
}
