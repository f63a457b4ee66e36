/*
 * Continuation for CompositeCallback.cancelBillingRequest that keeps only the resume label and the
 * last result.
 */
package coroutines;

import app.compat.CompositeCallback;
import coroutine.BaseContinuation;

public final class CancelBillingRequestContinuation extends BaseContinuation {
    public final CompositeCallback target;
    public int label;
    public Object result;

    public CancelBillingRequestContinuation(CompositeCallback target, BaseContinuation completion) {
        super(completion);
        this.target = target;
    }

    @Override // coroutine.BaseContinuation
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Marks label with its sign bit and then re-enters with nulls, so label and result are the
        // only state carried over.
        this.label |= Integer.MIN_VALUE;
        return this.target.cancelBillingRequest(null, null, null, null, this);
    }
}
