/*
 * Starts two coroutines in the given scope: one queues the bounds request with the responder, and
 * the other scrolls through the nearest scroll node. Only the second Job is returned, so
 * cancelling it does not cancel the first.
 */
package bringintoview

import androidx.compose.ui.geometry.Rect
import app.lambdas.BoundsProvider
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import node.LayoutNode

fun bringIntoViewLauncher(
    scope: CoroutineScope,
    requester: LoaderThread,
    layoutCoordinates: LayoutNode,
    boundsProvider: () -> Rect?,
    request: BoundsProvider
): Job {
    scope.launch {
        bringIntoViewContinuation(
            requester = requester,
            layoutCoordinates = layoutCoordinates,
            boundsProvider = boundsProvider
        )
    }

    return scope.launch {
        scrollIntoViewTask(
            requester = requester,
            request = request
        )
    }
}
