/*
 * Serves ServiceGraph providers through one Provider class, with the index picking which service
 * get() returns. Each call reads the chosen provider field of the graph, casts its value to that
 * service's type, and passes it to r4_2.a with the non-null message before returning it. The
 * graph's fields are read on every call, not when this object is built.
 */
package app.di;

import android.app.Application;

import java.util.concurrent.Executor;

import javax.inject.Provider;

import jb.r4_2;

import jd.d_2;

import je.c_2;

import billing.b_2;
import billing.e0_2;
import billing.f_2;
import billing.g0_2;
import billing.i_2;
import billing.r0_2;
import billing.s_2;
import billing.t0_2;

import zg.p0_2;

public final class ComponentProvider implements Provider {
    /**
     * Selector fixed at construction. Values 0 to 14 map to listed providers, and any other value,
     * negative or above 14, reaches the default case.
     */
    public final int index;
    public final ServiceGraph graph;

    public ComponentProvider(ServiceGraph graph, int index) {
        this.index = index;
        this.graph = graph;
    }

    @Override
    public final Object get() {
        // Each case casts to its provider's expected type. A provider that yields another type
        // makes get() throw ClassCastException before r4_2.a is called.
        switch (index) {
            case 0: {
                d_2 value = (d_2) graph.executorProvider.get();
                r4_2.a(value, "Cannot return null from a non-@Nullable component method");
                return value;
            }
            case 1: {
                b_2 value = (b_2) graph.handlerProvider.get();
                r4_2.a(value, "Cannot return null from a non-@Nullable component method");
                return value;
            }
            case 2: {
                p0_2 value = (p0_2) graph.dispatcherProvider.get();
                r4_2.a(value, "Cannot return null from a non-@Nullable component method");
                return value;
            }
            case 3: {
                Application value = (Application) graph.contextProvider.get();
                r4_2.a(value, "Cannot return null from a non-@Nullable component method");
                return value;
            }
            case 4: {
                // Indexes 4 and 10 both return an Executor, but from different providers:
                // workerProvider here and appExecutor for index 10. So the index, not the type,
                // decides which one is returned.
                Executor value = (Executor) graph.workerProvider.get();
                r4_2.a(value, "Cannot return null from a non-@Nullable component method");
                return value;
            }
            case 5: {
                f_2 value = (f_2) graph.purchaseProvider.get();
                r4_2.a(value, "Cannot return null from a non-@Nullable component method");
                return value;
            }
            case 6: {
                i_2 value = (i_2) graph.rulesProvider.get();
                r4_2.a(value, "Cannot return null from a non-@Nullable component method");
                return value;
            }
            case 7: {
                c_2 value = (c_2) graph.prefsProvider.get();
                r4_2.a(value, "Cannot return null from a non-@Nullable component method");
                return value;
            }
            case 8: {
                fg.d_2 value = (fg.d_2) graph.clientProvider.get();
                r4_2.a(value, "Cannot return null from a non-@Nullable component method");
                return value;
            }
            case 9: {
                s_2 value = (s_2) graph.catalogProvider.get();
                r4_2.a(value, "Cannot return null from a non-@Nullable component method");
                return value;
            }
            case 10: {
                Executor value = (Executor) graph.appExecutor.get();
                r4_2.a(value, "Cannot return null from a non-@Nullable component method");
                return value;
            }
            case 11: {
                // Index 11 has the same type, p0_2, as index 2, but it reads sessionProvider
                // instead of dispatcherProvider.
                p0_2 value = (p0_2) graph.sessionProvider.get();
                r4_2.a(value, "Cannot return null from a non-@Nullable component method");
                return value;
            }
            case 12: {
                e0_2 value = (e0_2) graph.tokenProvider.get();
                r4_2.a(value, "Cannot return null from a non-@Nullable component method");
                return value;
            }
            case 13: {
                g0_2 value = (g0_2) graph.cacheProvider.get();
                r4_2.a(value, "Cannot return null from a non-@Nullable component method");
                return value;
            }
            case 14: {
                r0_2 value = (r0_2) graph.resultProvider.get();
                r4_2.a(value, "Cannot return null from a non-@Nullable component method");
                return value;
            }
            // The default covers index 15 and every out-of-range value, so no index makes get()
            // fail on range. Unlisted values return the repositoryProvider value.
            default: {
                t0_2 value = (t0_2) graph.repositoryProvider.get();
                r4_2.a(value, "Cannot return null from a non-@Nullable component method");
                return value;
            }
        }
    }
}
