/*
 * Continuation for PaymentService.fetchWhiteList that keeps the resume label, the last result and
 * a Context slot.
 */
package coroutines;

import android.content.Context;
import billing2.PaymentService;
import coroutine.BaseContinuation;

public final class FetchWhiteListContinuation extends BaseContinuation {
    public final PaymentService target;
    public int label;
    public Object result;
    public Context context;

    public FetchWhiteListContinuation(PaymentService target, BaseContinuation completion) {
        super(completion);
        this.target = target;
    }

    @Override // coroutine.BaseContinuation
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Sets the sign bit of label and then re-enters with two nulls. The Context and result
        // fields are what survive between steps.
        this.label |= Integer.MIN_VALUE;
        return this.target.fetchWhiteList(null, null, this);
    }
}
