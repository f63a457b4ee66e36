/*
 * Asks a scroll node to bring the requester's coordinates into view using the given bounds
 * provider. It does nothing when the requester or its node is detached, and otherwise uses the
 * ancestor found under TRAVERSAL_KEY or a DefaultScrollNode.
 */
package bringintoview

import app.lambdas.BoundsProvider
import node.ModifierLocalUtil

internal suspend fun scrollIntoViewTask(
    requester: LoaderThread,
    request: BoundsProvider
) {
    if (requester.isAttached) {
        val requesterNode = requester.node

        val scrollNode: ScrollModifierNode? =
            if (!requesterNode.isAttached)
                null
            else
                (ModifierLocalUtil.findAncestor(requester, LoaderThread.TRAVERSAL_KEY) as ScrollModifierNode?)
                    ?: DefaultScrollNode(requester)

        if (scrollNode != null) {
            val coordinates = ModifierLocalUtil.requireCoordinates(requester)
            scrollNode.bringChildIntoView(coordinates, request)
        }
    }
}
