/*
 * Records System.nanoTime() once at class load as startNanos, and its toString names that clock.
 */
package app.timing;

public final class MonotonicTimeSource {

    public static final int ZERO;

    public static final long startNanos;

    @Override
    public final String toString() {
        return "TimeSource(System.nanoTime())";
    }

    static {
        ZERO = 0;
        startNanos = System.nanoTime();
    }
}
