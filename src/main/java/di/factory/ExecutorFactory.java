/*
 * Hands out one of three Executors stored on a PermissionRequester, chosen by an index fixed at
 * construction, and rejects a null slot.
 */
package di.factory;

import java.util.concurrent.Executor;

import app.auth.PermissionRequester;
import check.Preconditions;
import supply.Supplier;

public final class ExecutorFactory implements Supplier {
    /**
     * 0 reads host, 1 reads history, and any other value reads current. The field is read on every
     * get() call, not captured in the constructor.
     */
    public final int caseIndex;
    public final PermissionRequester module;

    public ExecutorFactory(PermissionRequester permissionRequester, int i) {
        this.caseIndex = i;
        this.module = permissionRequester;
    }

    @Override
    public final Object get() {
        switch (this.caseIndex) {
            case 0:
                Executor executor = (Executor) this.module.host;
                // checkNotNull throws with this message when the slot is null. A missing executor
                // therefore fails at lookup instead of being handed to a caller.
                Preconditions.checkNotNull(executor, "Cannot return null from a non-@Nullable @Provides method");
                return executor;
            case 1:
                Executor executor2 = (Executor) this.module.history;
                Preconditions.checkNotNull(executor2, "Cannot return null from a non-@Nullable @Provides method");
                return executor2;
            default:
                Executor executor3 = (Executor) this.module.current;
                Preconditions.checkNotNull(executor3, "Cannot return null from a non-@Nullable @Provides method");
                return executor3;
        }
    }
}
