/*
 * A descriptor whose apply uses only the requester: it casts the requester's current object to
 * ComposeNodeLifecycleCallback and calls c on it, and the cast throws if that object is another
 * type.
 */
package app.layout.params

import androidx.compose.runtime.ComposeNodeLifecycleCallback
import androidx.recyclerview.widget.n_2
import app.auth.PermissionRequester
import com.google.android.material.datepicker.c_2
import n0.b2_2

class ComposeNodeLifecycleApplier(
    minArity: Int = 0,
    maxArity: Int = 0,
) : ParameterDescriptor(minArity, maxArity) {
    companion object {
        @JvmField
        val DEFAULT = ComposeNodeLifecycleApplier()
    }

    override fun apply(
        recycler: n_2,
        requester: PermissionRequester,
        holder: b2_2,
        picker: c_2,
    ) {
        (requester.getCurrent() as ComposeNodeLifecycleCallback).c()
    }
}
