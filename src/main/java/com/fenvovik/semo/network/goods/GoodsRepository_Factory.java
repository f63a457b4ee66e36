/*
 * Dagger factory that builds GoodsRepository objects from a GoodsApi provider, with the
 * repository's binding recorded as activity-retained scoped.
 */
package com.fenvovik.semo.network.goods;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

/**
 * The scope is metadata only; any reuse of one repository comes from the component that holds this
 * factory.
 */
@ScopeMetadata("dagger.hilt.android.scopes.ActivityRetainedScoped")
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class GoodsRepository_Factory implements Factory<GoodsRepository> {
  private final Provider<GoodsApi> goodsApiProvider;

  public GoodsRepository_Factory(Provider<GoodsApi> goodsApiProvider) {
    this.goodsApiProvider = goodsApiProvider;
  }

  // Builds a new repository around a freshly provided GoodsApi on every call.
  @Override
  public GoodsRepository get() {
    return newInstance(goodsApiProvider.get());
  }

  // Captures the provider without resolving it.
  public static GoodsRepository_Factory create(Provider<GoodsApi> goodsApiProvider) {
    return new GoodsRepository_Factory(goodsApiProvider);
  }

  // Builds a repository from an already resolved GoodsApi.
  public static GoodsRepository newInstance(GoodsApi goodsApi) {
    return new GoodsRepository(goodsApi);
  }
}
