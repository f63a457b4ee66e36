/*
 * Suspends a bring-into-view request until the responder's animation handles it, keeping a queue
 * where each request follows the one whose bounds contain it. The bounds are read first, and if
 * they are null or already fully visible in the viewport, the function returns at once. Otherwise
 * a RequestEntry joins the responder's queue, its removal on cancellation is registered, and the
 * animation is launched if it is not already running.
 */
package bringintoview

import androidx.compose.ui.geometry.Rect
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.suspendCancellableCoroutine
import node.LayoutNode
import scrolling.RequestEntry
import kotlin.coroutines.resume
import kotlin.math.max
import kotlin.math.min

internal suspend fun bringIntoViewContinuation(
    requester: LoaderThread,
    layoutCoordinates: LayoutNode,
    boundsProvider: () -> Rect?
) {
    val responder = requester.responder

    val request = BringIntoViewRequest(
        requester,
        layoutCoordinates,
        boundsProvider
    )

    val r = request.invoke()
    if (r != null && !responder.isFullyVisible(r, responder.viewportSize)) {
        suspendCancellableCoroutine<Unit> { continuation ->
            val newRequest = RequestEntry(request, continuation)
            val requests = responder.requestQueue.requests
            // Bounds are read again inside the suspension, and if they are now null the caller
            // resumes without queuing.
            val requestRect = request.invoke() ?: run {
                continuation.resume(Unit)
                return@suspendCancellableCoroutine
            }

            continuation.invokeOnCancellation {
                requests.remove(newRequest)
            }

            // Insert after the last request whose bounds contain this one
            var insertIndex = 0
            for (i in requests.size - 1 downTo 0) {
                val other = requests[i].boundsProvider() ?: continue

                val intersectionRect = Rect(
                    max(requestRect.left, other.left),
                    max(requestRect.top, other.top),
                    min(requestRect.right, other.right),
                    min(requestRect.bottom, other.bottom)
                )

                // Example: this rect (10,10,20,20) inside other (0,0,50,50) intersects to itself,
                // so it goes right after that entry.
                if (intersectionRect == requestRect) {
                    insertIndex = i + 1
                    break
                }

                // Unless the other entry lies inside this request, it and every later entry are
                // cancelled with the same exception.
                if (intersectionRect != other) {
                    val cancellationException =
                        CancellationException("bringIntoView call interrupted by a newer, non-overlapping call")

                    for (j in requests.size - 1 downTo i) {
                        requests[j].continuation.cancel(cancellationException)
                    }
                }
            }

            requests.add(insertIndex, newRequest)

            if (!responder.isAnimationRunning) {
                responder.launchAnimation()
            }
        }
    }
}
