/*
 * Continuation for Provider.fetch that keeps the resume label and the last result.
 */
package coroutines;

import loaders.Provider;
import coroutine.BaseContinuation;

public final class FetchContinuation extends BaseContinuation {
    public final Provider target;
    public int label;
    public Object result;

    public FetchContinuation(Provider target, BaseContinuation completion) {
        super(completion);
        this.target = target;
    }

    @Override // coroutine.BaseContinuation
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Sets label's sign bit, keeping the low bits. fetch is re-entered with null arguments and
        // this object.
        this.label |= Integer.MIN_VALUE;
        return this.target.fetch(null, null, null, this);
    }
}
