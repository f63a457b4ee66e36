/*
 * Runs an event only when at least 300 ms have passed since the previous call, and stamps the time
 * on every call, even a dropped one. Calls at t, t+200 and t+400 run only the first, since each
 * later gap to the last stamp is 200 ms.
 */
package com.fenvovik.semo.utils;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import org.jetbrains.annotations.NotNull;

public final class MultipleEventsCutterImpl implements MultipleEventsCutter {
    public static final int $stable = 8;
    private long lastEventTimeMs;

    private final long getNow() {
        return System.currentTimeMillis();
    }

    @Override // com.fenvovik.semo.utils.MultipleEventsCutter
    public void processEvent(@NotNull Function0<Unit> event) {
        if (getNow() - this.lastEventTimeMs >= 300) {
            event.invoke();
        }
        this.lastEventTimeMs = getNow();
    }
}
