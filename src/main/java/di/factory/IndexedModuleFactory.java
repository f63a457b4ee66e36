/*
 * Supplies one of three values derived from a PermissionRequester, picked by an index fixed at
 * construction.
 */
package di.factory;

import app.auth.PermissionRequester;
import billing.SessionHolder;
import check.Preconditions;
import config.Options;
import session.Session;
import supply.Supplier;

public final class IndexedModuleFactory implements Supplier {
    public final int caseIndex;
    public final PermissionRequester module;

    public IndexedModuleFactory(PermissionRequester permissionRequester, int i) {
        this.caseIndex = i;
        this.module = permissionRequester;
    }

    @Override
    public final Object get() {
        // 0 returns host cast to Session with no null check. 1 returns history as Options and
        // rejects null. Any other index wraps host in a SessionHolder.
        switch (this.caseIndex) {
            case 0:
                return (Session) this.module.host;
            case 1:
                Options options = (Options) this.module.history;
                Preconditions.checkNotNull(options, "Cannot return null from a non-@Nullable @Provides method");
                return options;
            default:
                // A new SessionHolder is built on every call, so repeated calls never share one.
                return new SessionHolder((Session) this.module.host);
        }
    }
}
