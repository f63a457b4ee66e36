/*
 * Supplies OrderRepository instances to Dagger. get() pulls an OrderApi from the injected provider
 * and passes it to newInstance, which calls the OrderRepository constructor. create() wraps a
 * provider in a new factory.
 */
package com.fenvovik.semo.network.order;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@QualifierMetadata
@DaggerGenerated
@ScopeMetadata("dagger.hilt.android.scopes.ActivityRetainedScoped")
public final class OrderRepository_Factory implements Factory<OrderRepository> {
  private final Provider<OrderApi> orderApiProvider;

  public OrderRepository_Factory(Provider<OrderApi> orderApiProvider) {
    this.orderApiProvider = orderApiProvider;
  }

  @Override
  public OrderRepository get() {
    // Builds a new repository on every call; any sharing under the activity-retained scope named
    // above has to come from outside this factory.
    return newInstance(orderApiProvider.get());
  }

  public static OrderRepository_Factory create(Provider<OrderApi> orderApiProvider) {
    return new OrderRepository_Factory(orderApiProvider);
  }

  public static OrderRepository newInstance(OrderApi orderApi) {
    return new OrderRepository(orderApi);
  }
}
