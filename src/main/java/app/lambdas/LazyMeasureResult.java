/*
 * Holds the outcome of one lazy-layout measure pass: the item lists, start and end offsets,
 * padding, spacing, header and footer info and scroll state. Width, b(), a(), c() and d() are not
 * stored here but forwarded to the wrapped w1.z_2 delegate, and getSize reads them from it. The
 * orientation is fixed to Horizontal. The short constructor fills every list with qh.s_2.a, header
 * and footer with null, scroll offset and first visible index with zero, and both flags with
 * false.
 */
package app.lambdas;

import java.util.List;
import java.util.Map;

import layout.LayoutParams;

public final class LazyMeasureResult implements w1.z_2 {

    public final y.j0_2 orientation;
    public final LayoutParams layoutParams;
    public final boolean reverseLayout;
    public final int beforePadding;
    public final int afterPadding;
    public final int spacing;

    public final Object items;
    public final LazyItemInfo headerInfo;
    public final LazyItemInfo footerInfo;
    public final List hiddenItems;
    /**
     * These three fields are not final, so they can change after construction while every other
     * value stays fixed.
     */
    public boolean canScrollForward;
    public float scrollOffset;
    public int firstVisibleIndex;
    public final List visibleItemInfos;
    public final int startOffset;
    public final int endOffset;
    public final w1.z_2 delegate;

    @Override
    public final int getWidth() {
        return this.delegate.getWidth();
    }

    @Override
    public final int b() {
        return this.delegate.b();
    }

    @Override
    public final Map a() {
        return this.delegate.a();
    }

    @Override
    public final void c() {
        this.delegate.c();
    }

    @Override
    public final ci.c_2 d() {
        return this.delegate.d();
    }

    /**
     * Reads the delegate on every call rather than caching, so the packed size always follows the
     * delegate's current width and b() values.
     */
    public final long getSize() {
        w1.z_2 delegate = this.delegate;
        return qf.l_2.a(delegate.getWidth(), delegate.b());
    }

    /**
     * Parameter names do not match the fields they fill: lazyLayoutItemAnimation becomes
     * headerInfo, firstItemScrollOffset becomes footerInfo, arrangement becomes canScrollForward,
     * viewState becomes layoutParams and layoutDirection becomes delegate.
     */
    public LazyMeasureResult(List items, int startOffset, int endOffset, int spacing, int beforePadding, int afterPadding, LazyItemInfo lazyLayoutItemAnimation, LazyItemInfo firstItemScrollOffset, float scrollOffset, int firstVisibleIndex, boolean arrangement, LayoutParams viewState, w1.z_2 layoutDirection, boolean reverseLayout, List hiddenItems, List visibleItemInfos) {
        this.items = items;
        this.startOffset = startOffset;
        this.endOffset = endOffset;
        this.spacing = spacing;
        // Orientation is not a parameter, so every instance reports Horizontal whatever the caller
        // measured.
        this.orientation = y.j0_2.Horizontal;
        this.beforePadding = beforePadding;
        this.afterPadding = afterPadding;
        this.headerInfo = lazyLayoutItemAnimation;
        this.footerInfo = firstItemScrollOffset;
        this.scrollOffset = scrollOffset;
        this.firstVisibleIndex = firstVisibleIndex;
        this.canScrollForward = arrangement;
        this.layoutParams = viewState;
        this.reverseLayout = reverseLayout;
        this.hiddenItems = hiddenItems;
        this.visibleItemInfos = visibleItemInfos;
        this.delegate = layoutDirection;
    }

    public LazyMeasureResult(int startOffset, int endOffset, int spacing, int beforePadding, int afterPadding, LayoutParams layoutParams, w1.z_2 viewState) {
        // The same qh.s_2.a value is passed for items, hiddenItems and visibleItemInfos.
        this(qh.s_2.a, startOffset, endOffset, spacing, beforePadding, afterPadding, null, null, 0.0f, 0, false, layoutParams, viewState, false, qh.s_2.a, qh.s_2.a);
    }
}
