/*
 * Builds MemberRepository objects for Dagger injection: the factory keeps a MemberApi provider,
 * and each get() pulls an api from it and passes it to newInstance.
 */
package com.fenvovik.semo.network.member;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata("dagger.hilt.android.scopes.ActivityRetainedScoped")
@QualifierMetadata
@DaggerGenerated
public final class MemberRepository_Factory implements Factory<MemberRepository> {
  private final Provider<MemberApi> memberApiProvider;

  public MemberRepository_Factory(Provider<MemberApi> memberApiProvider) {
    this.memberApiProvider = memberApiProvider;
  }

  @Override
  public MemberRepository get() {
    // Asks the provider again on every call, so each call builds a new repository around whatever
    // MemberApi the provider returns.
    return newInstance(memberApiProvider.get());
  }

  public static MemberRepository_Factory create(Provider<MemberApi> memberApiProvider) {
    return new MemberRepository_Factory(memberApiProvider);
  }

  /**
   * Builds a repository directly from a MemberApi the caller already has, with no provider
   * involved.
   */
  public static MemberRepository newInstance(MemberApi memberApi) {
    return new MemberRepository(memberApi);
  }
}
