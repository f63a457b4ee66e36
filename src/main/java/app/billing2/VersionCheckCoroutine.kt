/*
 * Sends the version-check request for requestPath, with this device's id as a query value.
 * AppHelper delivers the response to a kind-0 VersionCheckCallback, which posts the resulting
 * status to resultLiveData.
 */
package app.billing2

import androidx.lifecycle.MutableLiveData
import app.api.ApiClientBuilder
import app.auth.AppStoreUtils
import app.util4.AppHelper

class VersionCheckCoroutine(
    private val requestPath: String,
    private val resultLiveData: MutableLiveData<Any>,
    private val viewModel: AppVersionViewModel
) {
    suspend fun run() {
        val task = AppHelper(4)

        val callback = VersionCheckCallback(resultLiveData, viewModel)
        val deviceId = AppStoreUtils.getDeviceId()
        val queryMap = mapOf(
            "DEVICE_ID" to deviceId,
            "DEVICE_TYPE" to "011"
        )
        val apiService = ApiClientBuilder(queryMap).build()
        task.callForResult(requestPath, apiService, callback)
    }
}
