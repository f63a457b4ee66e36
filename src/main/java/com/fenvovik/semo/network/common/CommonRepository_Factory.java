/*
 * Dagger factory that turns a CommonApi provider into CommonRepository instances; the empty scope
 * and qualifier metadata mark an unscoped, unqualified binding.
 */
package com.fenvovik.semo.network.common;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class CommonRepository_Factory implements Factory<CommonRepository> {
  private final Provider<CommonApi> commonApiProvider;

  public CommonRepository_Factory(Provider<CommonApi> commonApiProvider) {
    this.commonApiProvider = commonApiProvider;
  }

  // Each call fetches a CommonApi from the provider and returns a new repository; this class keeps
  // none.
  @Override
  public CommonRepository get() {
    return newInstance(commonApiProvider.get());
  }

  // Only captures the provider; resolution waits for get().
  public static CommonRepository_Factory create(Provider<CommonApi> commonApiProvider) {
    return new CommonRepository_Factory(commonApiProvider);
  }

  // Builds a repository from an already resolved CommonApi.
  public static CommonRepository newInstance(CommonApi commonApi) {
    return new CommonRepository(commonApi);
  }
}
