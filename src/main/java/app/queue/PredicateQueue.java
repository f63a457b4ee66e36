/*
 * Extends pg.f_2 with a boolean test on any Object.
 */
package app.queue;

public interface PredicateQueue extends pg.f_2 {
    boolean test(Object obj);
}
