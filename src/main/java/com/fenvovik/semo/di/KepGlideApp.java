package com.fenvovik.semo.di;

import android.content.Context;

import checks.ParamChecks;

import com.bumptech.glide.g_2;

import base.AlertDialogUtil;

import cache.AppDiskCacheFactory;
import cache.AppMemoryCache;

public final class KepGlideApp extends AlertDialogUtil {
    public final long diskCacheSize = 10 * 1024 * 1024;
    /**
     * One eighth of the max heap after dividing by 1024; a 256 MiB heap gives 268435456 / 1024 / 8
     * = 32768.
     */
    public final long memoryCacheSize = Runtime.getRuntime().maxMemory() / 1024 / 8;

    @Override
    public final void applyOptions(Context context, g_2 builder) {
        ParamChecks.checkParameter(context, "context");
        builder.i = new AppDiskCacheFactory(context, "cache", diskCacheSize, 0);
        builder.f = new AppMemoryCache(memoryCacheSize);
    }
}
