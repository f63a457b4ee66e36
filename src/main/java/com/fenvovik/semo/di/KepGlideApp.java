/*
 * Configures Glide's caches when the library builds its instance: a fixed-size disk cache in the
 * app's internal cache directory and an in-memory LRU cache sized from the heap limit.
 */
package com.fenvovik.semo.di;

import android.content.Context;

import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.load.engine.cache.InternalCacheDiskCacheFactory;
import com.bumptech.glide.load.engine.cache.LruResourceCache;
import com.bumptech.glide.module.AppGlideModule;

/** The sub-app's Glide module: its disk and memory cache sizes. */
@GlideModule
public final class KepGlideApp extends AppGlideModule {
    /**
     * Equals 10,485,760 bytes (10 MiB).
     */
    public final long diskCacheSize = 10 * 1024 * 1024;
    /**
     * Held in KiB, one eighth of the heap ceiling: a 256 MiB limit gives 268,435,456 / 1024 / 8 =
     * 32,768 KiB.
     */
    public final long memoryCacheSize = Runtime.getRuntime().maxMemory() / 1024 / 8;

    @Override
    public final void applyOptions(Context context, GlideBuilder builder) {
        builder.setDiskCache(new InternalCacheDiskCacheFactory(context, "cache", diskCacheSize));
        // Multiplies back to bytes, since LruResourceCache takes bytes: 32,768 KiB becomes
        // 33,554,432 bytes.
        builder.setMemoryCache(new LruResourceCache(memoryCacheSize * 1024));
    }
}
