/*
 * Nested-scroll hooks bound to one ScrollState. u is the only hook that consumes anything: it
 * limits how far a source-1 scroll can move while the page sits off its snap point. N cancels
 * leftover main-axis motion from source 2 by throwing. U passes available through v2.n_2.a, and o
 * always reports a v2.n_2 of 0L.
 */
package app.lambdas;

import androidx.compose.runtime.ParcelableSnapshotMutableFloatState;

import mathutil.MathUtils;

import java.util.concurrent.CancellationException;

public final class ScrollConnection implements r1.a_2 {
    public final ScrollState state;

    public ScrollConnection(ScrollState state) {
        this.state = state;
    }

    @Override
    public final Object U(long consumed, long available, th.c_2 continuation) {
        long velocity = v2.n_2.a(available, 0.0F, 0.0F, 1);
        return new v2.n_2(velocity);
    }

    @Override
    public final long N(long consumed, long available, int source) {
        // Throwing, instead of returning a value, turns any nonzero leftover from source 2 into a
        // cancellation of the surrounding scroll.
        if (source == 2 && f1.c_2.d(available) != 0.0f) {
            throw new CancellationException("Scroll cancelled");
        }
        return 0L;
    }

    @Override
    public final Object o(long available, th.c_2 continuation) {
        return new v2.n_2(0L);
    }

    // Limits the consumed main-axis delta to the bounds given by the current offset fraction.
    @Override
    public final long u(int source, long available) {
        BaseScrollState scrollState = state;
        ScrollPosition position = scrollState.position;
        // Works only for source 1 with an offset fraction above 1e-6 in magnitude. Any other case
        // returns 0L, so nothing is consumed.
        if (source == 1 && Math.abs(((ParcelableSnapshotMutableFloatState) position.offsetFraction).e()) > 1e-06) {
            // Worked example, assuming both page-size sums give 100. With fraction 0.25,
            // lowerBound is 25 and upperBound is -100+25 = -75; the swap below makes the range
            // [-75, 25]. With fraction -0.25, the range is [-25, 75] with no swap.
            float lowerBound = ((ParcelableSnapshotMutableFloatState) position.offsetFraction).e() * scrollState.pageSizeWithSpacing();
            float upperBound = (scrollState.layoutInfo().pageSize + scrollState.layoutInfo().pageSpacing) * -Math.signum(((ParcelableSnapshotMutableFloatState) position.offsetFraction).e()) + lowerBound;
            if (((ParcelableSnapshotMutableFloatState) position.offsetFraction).e() > 0.0F) {
                float swap = upperBound;
                upperBound = lowerBound;
                lowerBound = swap;
            }
            // The clamped main-axis delta is negated before being handed to the scrollable state,
            // and the amount it consumes is negated back.
            float delta = -MathUtils.clamp(f1.c_2.d(available), lowerBound, upperBound);
            float consumedX = -scrollState.scrollableState.k(delta);
            float y = f1.c_2.e(available);
            long x = Float.floatToRawIntBits(consumedX);
            // Packs the consumed main-axis value into the high 32 bits and the full cross-axis
            // value into the low 32 bits, so the whole cross axis is reported as consumed.
            return Float.floatToRawIntBits(y) & 0xffffffffL | x << 32;
        }
        return 0L;
    }
}
