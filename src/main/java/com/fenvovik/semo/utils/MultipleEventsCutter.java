/*
 * Contract for running event callbacks while dropping ones that come too soon; the Companion is
 * the receiver of the factory get in MultipleEventsCutterImplKt.
 */
package com.fenvovik.semo.utils;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import org.jetbrains.annotations.NotNull;

public interface MultipleEventsCutter {
    @NotNull
    public static final Companion INSTANCE = Companion.INSTANCE;

    public static final class Companion {
        static final Companion INSTANCE = new Companion();

        private Companion() {
        }
    }

    void processEvent(@NotNull Function0<Unit> event);
}
