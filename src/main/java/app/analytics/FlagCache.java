package app.analytics;

import java.util.List;

public final class FlagCache
{
    // Guards the cached values of all flags
    public static final Object CACHE_LOCK = new Object();
    // Lock for synchronization
    public final Object lock;
    // Cached value, can be null initially
    public volatile Object cachedValue;
    // Supplier for retrieving the value
    public final ValueSupplier supplier;
    /**
     * Returned whenever no value can be read: when the runtime is unset, when the main-thread
     * cache is empty, when there is no supplier, or when the final read fails.
     */
    public final Object defaultValue;
    public final Object fallbackValue;
    public final String name;
    
    // Constructor to initialize the name, default value, fallback value, and supplier
    public FlagCache(String name, Object defaultValue, Object fallbackValue, ValueSupplier supplier)
    {
        // Initialize lock
        this.lock = new Object();
        // Initialize cache as null
        this.cachedValue = null;
        
        this.name = name;
        this.defaultValue = defaultValue;
        this.fallbackValue = fallbackValue;
        this.supplier = supplier;
    }
    
    /**
     * Resolves the value.
     * If an override value is provided, it returns that. If the runtime is not set up, it returns the default value.
     * On the main thread it returns the cached value; otherwise it refreshes the caches of all flags
     * and then reads the value from the supplier.
     */
    public final Object resolve(Object override)
    {
        // This empty block only waits for any current holder of lock to release it. Nothing below
        // runs under this lock.
        synchronized (this.lock) {}

        if (override != null)
        {
            // If an override value is provided, return it
            return override;
        }
        else {
            // If the runtime isn't set up, return the default value
            if (RuntimeConfig.instance == null)
            {
                return this.defaultValue;
            }
        }
        
        synchronized (FlagCache.CACHE_LOCK)
        {
            if (FlagValue.isMainThread())
            {
                // The main thread never calls a supplier. A cached null and a cache never filled
                // both give defaultValue.
                if (this.cachedValue == null)
                {
                    return this.defaultValue;
                }
                else
                {
                    return this.cachedValue;
                }
            }
        }
        
        try {
            // Refreshes every registered flag, not just this one. A supplier throwing
            // IllegalStateException leaves null for its flag. A SecurityException ends the loop,
            // keeping the flags already written and leaving the rest unchanged.
            for (final FlagCache changeable : (List<FlagCache>)Constants.flags) {
                // This IllegalStateException is not caught below, so it reaches the caller.
                if (FlagValue.isMainThread()) {
                    throw new IllegalStateException("Refreshing flag cache must be done on a worker thread.");
                }
                
                Object value = null;
                
                try {
                    ValueSupplier lateInitSupplier = changeable.supplier;
                    if (lateInitSupplier != null) {
                        value = lateInitSupplier.get();
                    }
                }
                catch (final IllegalStateException ex2) {
                }
                
                synchronized (FlagCache.CACHE_LOCK) {
                    // Written under CACHE_LOCK, so main-thread readers see either the old value or
                    // the new one.
                    changeable.cachedValue = value;
                }
            }
        }
        catch (SecurityException ex)
        {
        }

        ValueSupplier supplier;
        supplier = this.supplier;
        
        if (supplier == null) {
            return this.defaultValue;
        }
        
        try {
            // Read fresh from the supplier, not from the cache that was just filled.
            return supplier.get();
        } 
        catch (SecurityException ex) {
            return this.defaultValue;
        }
        catch (final IllegalStateException ex3) {
            return this.defaultValue;
        }
    }
}
