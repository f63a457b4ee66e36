package com.fenvovik.semo.utils;

import callbacks.Callback;

import org.jetbrains.annotations.NotNull;

public interface MultipleEventsCutter {
    @NotNull
    public static final Companion INSTANCE = Companion.INSTANCE;

    /**
     * This gives the get(Companion) factory a receiver, so callers reach it through
     * MultipleEventsCutter.
     */
    public static final class Companion {
        static final Companion INSTANCE = new Companion();

        private Companion() {
        }
    }

    void processEvent(@NotNull Callback event);
}
