/*
 * Continuation for AppHelper.callForResult that keeps the resume label, the last result and a
 * VersionCheckCallback across suspension.
 */
package coroutines;

import app.billing2.VersionCheckCallback;
import app.util4.AppHelper;
import coroutine.BaseContinuation;

public final class CallForResultContinuation extends BaseContinuation {
    public final AppHelper target;
    public int label;
    public Object result;
    public VersionCheckCallback callback;

    public CallForResultContinuation(AppHelper target, BaseContinuation completion) {
        super(completion);
        this.target = target;
    }

    @Override // coroutine.BaseContinuation
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Sets the sign bit of label while keeping its low bits. The call then passes only null
        // arguments, so anything needed to resume must come from this object.
        this.label |= Integer.MIN_VALUE;

        return this.target.callForResult(null, null, null, this);
    }
}
