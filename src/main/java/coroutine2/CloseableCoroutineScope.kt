package coroutine2

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlin.coroutines.CoroutineContext

/**
 * A [CoroutineScope] that can be closed.
 *
 * The close method cancels the context's [Job], if there is one.
 */

class CloseableCoroutineScope(private val context: CoroutineContext) : AutoCloseable, CoroutineScope {

    override val coroutineContext: CoroutineContext
        get() = context

    override fun close() {
        // A context without a Job has nothing to cancel, so close then does nothing.
        val job: Job? = context[Job]
        job?.cancel()
    }

}
