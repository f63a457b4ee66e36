/*
 * Continuation for AppUtils.fetchDialogInfo that keeps the resume label, the last result and an
 * ActionHandler slot.
 */
package coroutines;

import app.handlers.ActionHandler;
import app.util3.AppUtils;
import coroutine.BaseContinuation;

public final class FetchDialogInfoContinuation extends BaseContinuation {
    public final AppUtils target;
    public int label;
    public Object result;
    public ActionHandler handler;

    public FetchDialogInfoContinuation(AppUtils target, BaseContinuation completion) {
        super(completion);
        this.target = target;
    }

    @Override // coroutine.BaseContinuation
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Sets label's sign bit but leaves the low bits unchanged. The call re-enters with null
        // arguments, so handler and result are what persists.
        this.label |= Integer.MIN_VALUE;

        return this.target.fetchDialogInfo(null, null, this);
    }
}
