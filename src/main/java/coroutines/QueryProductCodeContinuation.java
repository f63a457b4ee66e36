/*
 * Continuation for AppHelper.queryProductCode that keeps the resume label, the last result and a
 * BridgeDispatcher slot.
 */
package coroutines;

import app.billing.BridgeDispatcher;
import app.util4.AppHelper;
import coroutine.BaseContinuation;

public final class QueryProductCodeContinuation extends BaseContinuation {
    public final AppHelper target;
    public int label;
    public Object result;
    public BridgeDispatcher dispatcher;

    public QueryProductCodeContinuation(AppHelper target, BaseContinuation completion) {
        super(completion);
        this.target = target;
    }

    @Override // coroutine.BaseContinuation
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Sets the sign bit on label while keeping its low bits. The two null arguments leave the
        // dispatcher and result fields to carry state.
        this.label |= Integer.MIN_VALUE;
        return this.target.queryProductCode(null, null, this);
    }
}
