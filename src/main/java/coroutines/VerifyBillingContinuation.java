/*
 * Continuation for PaymentUtils.verifyBilling that keeps only the resume label and the last
 * result.
 */
package coroutines;

import app.auth.PaymentUtils;
import coroutine.BaseContinuation;

public final class VerifyBillingContinuation extends BaseContinuation {
    public final PaymentUtils target;
    public int label;
    public Object result;

    public VerifyBillingContinuation(PaymentUtils target, BaseContinuation completion) {
        super(completion);
        this.target = target;
    }

    @Override // coroutine.BaseContinuation
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Sets label's sign bit, then re-enters verifyBilling with six null arguments and this
        // object as the continuation.
        this.label |= Integer.MIN_VALUE;
        return this.target.verifyBilling(null, null, null, null, null, null, this);
    }
}
