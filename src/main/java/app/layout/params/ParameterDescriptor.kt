/*
 * Base class for descriptors. Each one carries a minimum and maximum arity and implements apply
 * over four collaborators. toString gives the concrete class's simple name, and by default
 * parameter descriptions join a kind and an index, for example IntParameter(2).
 */
package app.layout.params

import androidx.recyclerview.widget.n_2
import app.auth.PermissionRequester
import com.google.android.material.datepicker.c_2
import n0.b2_2

abstract class ParameterDescriptor(
    val minArity: Int = 0,
    val maxArity: Int = 0,
) {
    abstract fun apply(
        recycler: n_2,
        requester: PermissionRequester,
        holder: b2_2,
        picker: c_2,
    )

    final override fun toString(): String =
        this::class.simpleName ?: ""

    open fun describeIntParameter(index: Int): String {
        return "IntParameter($index)"
    }

    open fun describeObjectParameter(index: Int): String {
        return "ObjectParameter($index)"
    }
}
