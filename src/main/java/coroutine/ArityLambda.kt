package coroutine

import kotlin.jvm.internal.FunctionBase
import kotlin.jvm.internal.Reflection
import suspension.Continuation

/**
 * Base class for suspend lambdas of a given arity; renders as a lambda when it has no completion.
 */
abstract class ArityLambda(
    final override val arity: Int,
    completion: Continuation<Any?>?
) : BaseContinuation(completion), FunctionBase<Any?> {

    final override fun toString(): String {
        if (completion == null) return Reflection.renderLambdaToString(this)
        return super.toString()
    }
}
