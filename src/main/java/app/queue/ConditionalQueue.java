/*
 * Joins IntQueue with rg.b_2 into one type and declares nothing more.
 */
package app.queue;

public interface ConditionalQueue extends IntQueue, rg.b_2 {
}
