/*
 * Forwards each observed PermissionModel into target with setValue, which LiveData permits only on
 * the main thread; every tag value, including ones not listed, takes the same path.
 */
package app.auth

import androidx.lifecycle.Observer
import androidx.lifecycle.MutableLiveData

class ForwardingObserver(val target: MutableLiveData<in PermissionModel>, val tag: Int) :
    Observer<PermissionModel> {
    override fun onChanged(model: PermissionModel) {
        when (tag) {
            0 -> target.setValue(model)
            1 -> target.setValue(model)
            2 -> target.setValue(model)
            3 -> target.setValue(model)
            4 -> target.setValue(model)
            5 -> target.setValue(model)
            else -> target.setValue(model)
        }
    }
}
