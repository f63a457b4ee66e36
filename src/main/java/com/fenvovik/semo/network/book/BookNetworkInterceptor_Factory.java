/*
 * Builds BookNetworkInterceptor instances for Dagger from a provider of the application context,
 * as recorded in the qualifier metadata.
 */
package com.fenvovik.semo.network.book;

import android.content.Context;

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
public final class BookNetworkInterceptor_Factory implements Factory<BookNetworkInterceptor> {
  private final Provider<Context> contextProvider;

  public BookNetworkInterceptor_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  // Asks the provider for a context on each call and returns a new interceptor every time; no
  // instance is kept.
  @Override
  public BookNetworkInterceptor get() {
    return newInstance(contextProvider.get());
  }

  // Wraps the provider only; the context is not resolved until get().
  public static BookNetworkInterceptor_Factory create(Provider<Context> contextProvider) {
    return new BookNetworkInterceptor_Factory(contextProvider);
  }

  // Direct construction path that get() delegates to.
  public static BookNetworkInterceptor newInstance(Context context) {
    return new BookNetworkInterceptor(context);
  }
}
