/*
 * Each call to get returns a new MultipleEventsCutterImpl, so every holder keeps its own
 * last-event time.
 */
package com.fenvovik.semo.utils;

import org.jetbrains.annotations.NotNull;

public final class MultipleEventsCutterImplKt {
    @NotNull
    public static final MultipleEventsCutter get(@NotNull MultipleEventsCutter.Companion companion) {
        return new MultipleEventsCutterImpl();
    }
}
