/*
 * On resume, invokeSuspend stores the value in result, sets bit 31 of flags, and calls receiver.b
 * again with delta 0, a null second argument and itself.
 */
package app.ui.compose;

import app.ui.compose.m_2;

public final class FlingContinuation extends vh.c_2 {

    public Object result;
    public int flags;

    public long velocity;

    public m_2 owner;
    public final m_2 receiver;

    public FlingContinuation(m_2 receiver, vh.c_2 completion) {
        super(completion);
        this.receiver = receiver;
    }

    @Override
    public final Object invokeSuspend(Object res) {
        this.result = res;
        this.flags |= Integer.MIN_VALUE;
        return this.receiver.b(0L, null, this);
    }
}
