package app.dragdrop

import androidx.compose.foundation.gestures.ScrollableContainerNode
import androidx.compose.ui.node.TraversableNode
import androidx.compose.ui.node.TraversableNode.Companion.TraverseDescendantsAction

import kotlin.jvm.internal.Lambda
import kotlin.jvm.internal.Ref

import o6.d_2

/**
 * 트리 탐색 중 각 노드를 검사하는 방문 함수.
 * [kind]가 1이면 스크롤 가능한 컨테이너를 찾고, 0이면 [DragTargetNode]를 방문한다.
 */
class ScrollNodeVisitor : Lambda<Any?>, Function1<Any?, Any?> {
    val kind: Int
    val state: Ref.BooleanRef

    /**
     * Search mode: state turns true once any visited node has n set, and stays true after that.
     */
    constructor(state: Ref.BooleanRef) : super(1) {
        this.kind = 1
        this.state = state
    }

    constructor(event: d_2, node: DragTargetNode, state: Ref.BooleanRef) : super(1) {
        this.kind = 0
        this.state = state
    }

    override fun invoke(value: Any?): Any? =
        when (this.kind) {
            1 -> {
                val node = value as TraversableNode?

                // 아직 스크롤 가능한 컨테이너를 찾지 못한 경우에만 이 노드를 확인.
                state.element = state.element || (node as ScrollableContainerNode).n

                // Returning false once state is true ends the walk at the first match.
                !state.element
            }
            else -> {
                val dragTargetNode = value as DragTargetNode
                // Nodes with m false are skipped along with their whole subtree.
                if (!dragTargetNode.m) {
                    TraverseDescendantsAction.SkipSubtreeAndContinueTraversal
                } else {
                    state.element = state.element
                    TraverseDescendantsAction.ContinueTraversal
                }
            }
        }
}
