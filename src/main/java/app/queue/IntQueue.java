/*
 * Extends Queue with pollBatch, which takes an int and returns an int.
 */
package app.queue;

public interface IntQueue extends Queue {
    int pollBatch(int i);
}
