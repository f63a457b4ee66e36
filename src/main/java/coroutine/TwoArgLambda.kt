package coroutine

import kotlin.jvm.internal.FunctionBase
import kotlin.jvm.internal.Reflection
import suspension.Continuation

/**
 * Base class for suspend lambdas with an arity of two; renders as a lambda when it has no completion.
 */
abstract class TwoArgLambda(completion: Continuation<Any?>?) : BaseLambda(completion), FunctionBase<Any?> {
    final override val arity: Int = 2

    final override fun toString(): String {
        if (completion == null) return Reflection.renderLambdaToString(this)
        return super.toString()
    }
}
