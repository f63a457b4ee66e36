/*
 * Supplies a new FileStore tied to the Application from the injected Provider. The file name is
 * chosen by an index fixed at construction.
 */
package di.factory;

import android.app.Application;

import javax.inject.Provider;

import billing.FileStore;
import app.util4.AppHelper;
import supply.Supplier;

public final class CacheStoreFactory implements Supplier {
    /**
     * Index 0 and 1 pick the first two file names. Any other value, including negatives, falls to
     * the default name.
     */
    public final int caseIndex;
    public final AppHelper module;
    public final Provider applicationProvider;

    public CacheStoreFactory(AppHelper appHelper, Provider provider, int i) {
        this.caseIndex = i;
        this.module = appHelper;
        this.applicationProvider = provider;
    }

    @Override
    public final Object get() {
        // Each call builds a new FileStore, so two calls with the same index return separate
        // objects naming the same file.
        switch (this.caseIndex) {
            case 0:
                Application application = (Application) this.applicationProvider.get();
                return new FileStore(application, "fiam_eligible_campaigns_cache_file");
            case 1:
                Application application2 = (Application) this.applicationProvider.get();
                return new FileStore(application2, "fiam_impressions_store_file");
            default:
                Application application3 = (Application) this.applicationProvider.get();
                return new FileStore(application3, "rate_limit_store_file");
        }
    }
}
