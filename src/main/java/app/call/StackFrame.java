/*
 * One frame of a stack cursor: a position counting up toward a limit, tagged with an id that
 * toString prints in hex.
 */
package app.call;

import app.core2.StringDecoder;

public final class StackFrame implements Cloneable {
    public int limit;
    public int position;
    public final StackCursor owner;
    public final int id;

    public StackFrame(StackCursor stackCursor, int i) {
        this.owner = stackCursor;
        this.id = i;
        // A new frame is in effect unbounded until a limit is set.
        this.limit = Integer.MAX_VALUE;
        this.position = 0;
    }

    @Override
    public final Object clone() {
        // The copy keeps the same owner cursor, even when it is placed in a cloned cursor's stack.
        StackFrame stackFrame = new StackFrame(this.owner, this.id);
        stackFrame.limit = this.limit;
        stackFrame.position = this.position;
        return stackFrame;
    }

    @Override
    public final String toString() {
        return new StringBuilder().insert(0, StringDecoder.decodeString("")).append(Integer.toHexString(this.id)).append(StringDecoder.decodeString("")).append(this.limit).append(StringDecoder.decodeString("")).append(this.position).append(StringDecoder.decodeString("")).toString();
    }
}
