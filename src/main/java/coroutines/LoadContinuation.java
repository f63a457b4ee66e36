/*
 * Continuation for Provider.load that keeps the resume label, the last result and a Context slot.
 */
package coroutines;

import android.content.Context;
import loaders.Provider;
import coroutine.BaseContinuation;

public final class LoadContinuation extends BaseContinuation {
    public final Provider target;
    public int label;
    public Object result;
    public Context context;

    public LoadContinuation(Provider target, BaseContinuation completion) {
        super(completion);
        this.target = target;
    }

    @Override // coroutine.BaseContinuation
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Sets label's sign bit, keeping its low bits. load is re-entered with a null argument
        // plus this object.
        this.label |= Integer.MIN_VALUE;
        return this.target.load(null, this);
    }
}
