package app.dragdrop

import android.view.DragEvent

import androidx.compose.ui.node.TraversableNode

import app.compose.v_2

import app.core2.e1_2
import app.core2.j7

import kotlin.jvm.internal.Ref

import o6.d_2

import y1.l_2

import z0.k_2

class DragTargetNode : k_2(), TraversableNode, l_2 {
    var child: DragTargetNode? = null

    override val traverseKey: Any
    get() = DragTargetTraverseKey.key

    override fun a0() {
        child = null
    }

    /**
     * Forwards only along the current child chain, and returns false when no child is set.
     */
    fun dispatchDragStarted(event: d_2): Boolean {
        return child?.dispatchDragStarted(event) ?: false
    }

    fun dispatchDragEntered(event: d_2) {
        child?.dispatchDragEntered(event)
    }

    fun dispatchDragExited(event: d_2) {
        child?.dispatchDragExited(event)
        // Clearing child after the exit makes the next update treat any hit as a fresh entry.
        child = null
    }

    fun updateDragTarget(event: d_2) {
        val prevChild = this.child
        // Keep the previous child while e1_2.a holds for it at the event's x and y; otherwise
        // search descendants, unless a.m is false.
        val child: DragTargetNode? = prevChild?.let { node ->
            val dragEvent = event.b as DragEvent
            if (e1_2.a(node, j7.a(dragEvent.x, dragEvent.y))) node else null
        }
            ?: if (!a.m) {
                null
            }
            else {
                val targetNode = Ref.ObjectRef<TraversableNode?>()
                // 드래그 위치를 포함하는 하위 DragTargetNode를 찾는다.
                y1.f_2.w(this, v_2(targetNode, this, event, 2))
                targetNode.element as DragTargetNode?
            }
        if (child != null && prevChild == null) {
            // 현재 영역에서 DragTarget으로의 드래그 방사이벤트를 이미 받았으며 예전 영역엔 DragTarget이 없을 경우.
            child.dispatchDragEntered(event)
            // The child receives the entry before its own descendants are resolved.
            child.updateDragTarget(event)
        }
        else if (child == null && prevChild != null) {
            // 드래그 방사이벤트를 예전 영역의 DragTarget에서만 받았을 때.
            prevChild.dispatchDragExited(event)
        }
        else if (child != prevChild) {
            // 이전에 영역이 중첩된 DragTarget과 다른 DragTarget에서 드래그 방사이벤트를 받았을 때.
            child?.let { target ->
                target.dispatchDragEntered(event)
                target.updateDragTarget(event)
            }
            prevChild?.dispatchDragExited(event)
        }
        else {
            // 이전에 영역이 중첩되었던 DragTarget에서 방사이벤트를 계속 받고 있을 때.
            child?.updateDragTarget(event)
        }
        // Stored last, so every branch above compares against the previous child.
        this.child = child
    }

    fun dispatchDragEnded(event: d_2) {
        child?.dispatchDragEnded(event)
    }
}
