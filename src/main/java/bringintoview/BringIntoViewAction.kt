/*
 * Wraps a layout node as a parameterless lambda whose behaviour is picked by mode, returning
 * either a bounds rect or Unit after a layer invalidation.
 */
package bringintoview

import app.core2.TimeUtil
import node.LayoutNode
import util.SizeUtil

class BringIntoViewAction(private val layoutCoordinates: LayoutNode, private val mode: Int) : () -> Any? {
    override fun invoke(): Any? {
        when (mode) {
            // Yields null while the tail is detached.
            0 -> return if (layoutCoordinates.tail.isAttached) TimeUtil.rectOf(0, SizeUtil.toSize(layoutCoordinates.measuredSize)) else null
            else -> {
                val parent = layoutCoordinates.wrappedBy
                parent?.invalidateLayer()
                return Unit
            }
        }
    }
}
