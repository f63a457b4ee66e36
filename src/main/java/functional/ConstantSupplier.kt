/*
 * A zero-argument function whose result is chosen by kind: kind 0 returns null and any other kind
 * returns Defaults.EMPTY. The companion holds one shared instance of each.
 */
package functional

import kotlin.jvm.internal.Lambda

class ConstantSupplier(arity: Int, @JvmField val kind: Int) : Lambda<Any?>(arity), () -> Any? {

    companion object {
        @JvmField
        val NULL_RESULT = ConstantSupplier(0, 0)
        @JvmField
        val EMPTY_RESULT = ConstantSupplier(0, 1)
    }

    override fun invoke(): Any? = when (kind) {
        0 -> null
        else -> Defaults.EMPTY
    }
}
