/*
 * Continuation for PaymentService.verifyPayment that keeps only the resume label and the last
 * result.
 */
package coroutines;

import billing2.PaymentService;
import coroutine.BaseContinuation;

public final class VerifyPaymentContinuation extends BaseContinuation {
    public final PaymentService target;
    public int label;
    public Object result;

    public VerifyPaymentContinuation(PaymentService target, BaseContinuation completion) {
        super(completion);
        this.target = target;
    }

    @Override // coroutine.BaseContinuation
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Sets label's sign bit and keeps its low bits. verifyPayment is then re-entered with five
        // null arguments.
        this.label |= Integer.MIN_VALUE;

        return this.target.verifyPayment(null, null, null, null, null, this);
    }
}
