/*
 * Untyped queue contract: clear, an emptiness check, offer with a boolean result, and poll.
 */
package app.queue;

public interface Queue {
    void clear();

    boolean isEmpty();

    boolean offer(Object value);

    Object poll();
}
