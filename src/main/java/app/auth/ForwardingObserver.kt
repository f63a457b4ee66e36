package app.auth

import androidx.lifecycle.Observer
import androidx.lifecycle.f0_2

class ForwardingObserver(val target: f0_2<PermissionModel>, val tag: Int) :
    Observer<PermissionModel> {
    override fun onChanged(model: PermissionModel) {
        // Every tag, including unknown ones, forwards the model unchanged to target.i.
        when (tag) {
            0 -> target.i(model)
            1 -> target.i(model)
            2 -> target.i(model)
            3 -> target.i(model)
            4 -> target.i(model)
            5 -> target.i(model)
            else -> target.i(model)
        }
    }
}
