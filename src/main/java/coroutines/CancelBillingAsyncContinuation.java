/*
 * Continuation for CompositeCallback.cancelBillingAsync that holds the resume label, the last
 * result and two ActionHandler slots while the call is suspended.
 */
package coroutines;

import app.compat.CompositeCallback;
import app.handlers.ActionHandler;
import coroutine.BaseContinuation;

public final class CancelBillingAsyncContinuation extends BaseContinuation {
    public final CompositeCallback target;
    public int label;
    public Object result;
    public ActionHandler firstHandler;
    public ActionHandler secondHandler;

    public CancelBillingAsyncContinuation(CompositeCallback target, BaseContinuation completion) {
        super(completion);
        this.target = target;
    }

    @Override // coroutine.BaseContinuation
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Sets the sign bit of label and keeps its low bits. The call re-enters with four null
        // arguments, so all carried state is on this object.
        this.label |= Integer.MIN_VALUE;
        return this.target.cancelBillingAsync(null, null, null, null, this);
    }
}
