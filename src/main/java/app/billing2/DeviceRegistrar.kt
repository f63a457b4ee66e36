package app.billing2

import android.content.Context
import app.api.ApiService
import mok.android.R

/**
 * Registers this device with the app's server: the DEVICE_ID and DEVICE_TYPE headers the service
 * carries go to `api_device_register`. A failed registration is not retried; startup goes on.
 */
class DeviceRegistrar {
    suspend fun register(context: Context, api: ApiService) {
        try {
            api.postResult(context.getString(R.string.api_device_register), context.packageName, "register")
        } catch (e: Exception) {
            e.message
        }
    }
}
