package coroutine

import dispatched.DispatchedContinuation
import dispatched.DispatchedState
import dispatching.CancellableContinuation
import dispatching.CoroutineDispatcher
import suspension.Continuation
import suspension.ContinuationInterceptor
import suspension.CoroutineContext

/**
 * Continuation that carries its own context and caches the continuation wrapped for the context's dispatcher.
 */
abstract class BaseContinuation(
    completion: Continuation<Any?>?,
    private val _context: CoroutineContext?
) : AbstractContinuation(completion) {
    constructor(
        completion: Continuation<Any?>?
    ) : this(completion, completion?.context)

    @Transient
    private var intercepted: Continuation<Any?>? = null

    override val context: CoroutineContext
        get() = _context!!

    /**
     * Returns this continuation wrapped for the context's dispatcher, or this continuation itself
     * when the context has no interceptor. The result is cached.
     */
    fun intercepted(): Continuation<Any?> {
        val intercepted = this.intercepted
        if (intercepted == null) {
            val interceptor = context[ContinuationInterceptor]
            val continuation: Continuation<Any?> = if (interceptor != null) {
                DispatchedContinuation(interceptor as CoroutineDispatcher, this)
            } else {
                this
            }
            this.intercepted = continuation
            return continuation
        }
        return intercepted
    }

    override fun releaseIntercepted() {
        val intercepted = intercepted

        if (intercepted != null && intercepted !== this) {
            context[ContinuationInterceptor]!!
            val dispatched = intercepted as DispatchedContinuation<*>
            val updater = DispatchedContinuation.stateUpdater
            // spin until the reusable continuation is no longer claimed
            while (updater.get(dispatched) === DispatchedState.CLAIMED) {
            }
            val cancellable = updater.get(dispatched) as? CancellableContinuation<*>
            cancellable?.detach()
        }
        this.intercepted = CompletedMarker
    }
}
