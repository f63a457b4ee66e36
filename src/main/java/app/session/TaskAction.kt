/*
 * Runs one of two actions on node, picked by kind: 0 calls h0, and any other kind calls c_2.A only
 * when node.a.m is true.
 */
package app.session

import app.session.c_2
import app.session.p_2

class TaskAction(
    val kind: Int,
    val node: p_2,
) : kotlin.jvm.internal.Lambda<Any>(0), () -> Any {
    override fun invoke(): Any {
        when (this.kind) {
            0 -> {
                this.node.h0()
                return Unit
            }
            else -> {
                val target: p_2 = this.node
                if (target.a.m) {
                    c_2.A(target)
                }
                return Unit
            }
        }
    }
}
