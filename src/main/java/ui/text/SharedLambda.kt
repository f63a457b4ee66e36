package ui.text

import kotlin.jvm.internal.Lambda

class SharedLambda(
    arity: Int,
    @JvmField val kind: Int,
) : Lambda<Any>(arity), (Any?) -> Any {

    /**
     * Kind 0 returns Unit for any input. Every other kind throws NullPointerException.
     */
    override fun invoke(value: Any?): Any = when (kind) {
        0 -> Unit
        else -> throw NullPointerException()
    }

    companion object {
        // Ignores the list it is given.
        @JvmField val IGNORE_LIST = SharedLambda(1, 0)

        // Fails on every call.
        @JvmField val FAIL = SharedLambda(1, 1)
    }

}
