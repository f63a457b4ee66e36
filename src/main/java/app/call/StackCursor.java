/*
 * Tracks nested bounded regions as a stack of frames, each with a limit and a position. consume
 * moves the top frame forward; when that frame is used up it is popped and the enclosing frame is
 * charged. Three status flags record the outcome. clone copies each frame so the copy can be
 * advanced independently.
 */
package app.call;

import app.core2.StringDecoder;

import java.util.Stack;

public final class StackCursor implements Cloneable {
    public Stack frames;
    public boolean finished;
    public boolean busy;
    public boolean paused;

    /**
     * An empty stack makes this a no-op; otherwise it throws if count exceeds what the top frame
     * has left.
     */
    public final void consume(int count) {
        Stack frames = this.frames;
        if (frames.isEmpty()) {
            return;
        }
        StackFrame frame = (StackFrame) frames.peek();
        int limit = frame.limit;
        int position = frame.position;
        // With limit 10 and position 4, remaining is 6: consume(7) throws, and consume(6) uses up
        // the frame.
        int remaining = limit - position;
        if (count > remaining) {
            throw new IllegalArgumentException(new StringBuilder().insert(0, StringDecoder.decodeString("")).append(count).append(StringDecoder.decodeString("")).append(remaining).append(StringDecoder.decodeString("")).append(frame).toString());
        }
        int position2 = position + count;
        frame.position = position2;
        if (position2 == limit) {
            // The top frame is used up: drop it and carry its limit over to the enclosing frame.
            frames.pop();
            // The parent must have at least the popped frame's limit left, or this recursive call
            // throws.
            consume(limit);
            // These flags are set after the recursion, so using up a frame leaves finished true
            // even when the parent still has room.
            this.finished = true;
            this.busy = false;
            this.paused = false;
            return;
        }
        // The frame still has room, so the cursor is marked paused inside it.
        this.finished = false;
        this.busy = false;
        this.paused = true;
    }

    @Override
    public final Object clone() {
        Stack frames = this.frames;
        // Frames are cloned bottom to top, so the copy's top matches the original's, and advancing
        // one cursor leaves the other's positions unchanged.
        Stack stack = new Stack();
        int i = 0;
        while (i < frames.size()) {
            StackFrame frame = (StackFrame) frames.get(i);
            i++;
            stack.add((StackFrame)frame.clone());
        }
        boolean finished = this.finished;
        boolean busy = this.busy;
        boolean paused = this.paused;
        StackCursor stackCursor = new StackCursor();
        stackCursor.frames = stack;
        stackCursor.finished = finished;
        stackCursor.busy = busy;
        stackCursor.paused = paused;
        return stackCursor;
    }

    @Override
    public final String toString() {
        return frames.toString();
    }
}
