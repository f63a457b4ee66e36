/*
 * Builds NetworkInterceptor instances for Dagger from a context provider and a PreferenceUtil
 * provider. The qualifier metadata marks the context as the application context, and the empty
 * scope metadata marks the binding as unscoped.
 */
package com.fenvovik.semo.network;

import android.content.Context;

import com.fenvovik.semo.common.PreferenceUtil;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata
@QualifierMetadata("dagger.hilt.android.qualifiers.ApplicationContext")
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class NetworkInterceptor_Factory implements Factory<NetworkInterceptor> {
  private final Provider<Context> contextProvider;

  private final Provider<PreferenceUtil> preferenceUtilProvider;

  public NetworkInterceptor_Factory(Provider<Context> contextProvider,
      Provider<PreferenceUtil> preferenceUtilProvider) {
    this.contextProvider = contextProvider;
    this.preferenceUtilProvider = preferenceUtilProvider;
  }

  // Resolves both providers on every call and returns a new interceptor each time, so nothing is
  // cached here.
  @Override
  public NetworkInterceptor get() {
    return newInstance(contextProvider.get(), preferenceUtilProvider.get());
  }

  // Only wraps the providers; nothing is resolved until get() runs.
  public static NetworkInterceptor_Factory create(Provider<Context> contextProvider,
      Provider<PreferenceUtil> preferenceUtilProvider) {
    return new NetworkInterceptor_Factory(contextProvider, preferenceUtilProvider);
  }

  // Builds an interceptor directly from already resolved arguments; get() delegates here.
  public static NetworkInterceptor newInstance(Context context,
      PreferenceUtil preferenceUtil) {
    return new NetworkInterceptor(context, preferenceUtil);
  }
}
