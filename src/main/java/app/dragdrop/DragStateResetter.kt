/*
 * Tree visitor that clears the child link of each DragTargetNode it reaches, and skips the whole
 * subtree of any node whose a.m flag is false.
 */
package app.dragdrop

import androidx.compose.ui.node.TraversableNode.Companion.TraverseDescendantsAction

import kotlin.jvm.internal.Lambda

/**
 * [DragTargetNode]의 상태를 리셋하기 위해 사용하는 tree visitor(트리 전체 탐색기).
 */
class DragStateResetter(arity: Int) : Lambda<Any?>(arity), Function1<Any?, Any?> {
    override fun invoke(node: Any?): Any? {
        val targetNode = node as DragTargetNode
        if (!targetNode.a.m) {
            return TraverseDescendantsAction.SkipSubtreeAndContinueTraversal
        }
        targetNode.child = null
        return TraverseDescendantsAction.ContinueTraversal
    }
}
