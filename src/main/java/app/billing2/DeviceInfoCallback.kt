package app.billing2

import androidx.lifecycle.MutableLiveData

/** Hands the device-info JSON to [target], from any thread. */
class DeviceInfoCallback(private val target: MutableLiveData<Any?>) : (Any?) -> Any? {
    override fun invoke(json: Any?): Any? {
        target.postValue(json)
        return Unit
    }
}
