/*
 * Builds LoginHEUtilUseCaseImpl objects whose only dependency is an Android Context, resolved from
 * a provider on each get().
 */
package com.fenrofen.domain.usecase.common;

import android.content.Context;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class LoginHEUtilUseCaseImpl_Factory implements Factory<LoginHEUtilUseCaseImpl> {
  private final Provider<Context> contextProvider;

  public LoginHEUtilUseCaseImpl_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public LoginHEUtilUseCaseImpl get() {
    // The context comes from the provider at call time, and each call creates a new use case
    // around it.
    return newInstance(contextProvider.get());
  }

  public static LoginHEUtilUseCaseImpl_Factory create(Provider<Context> contextProvider) {
    return new LoginHEUtilUseCaseImpl_Factory(contextProvider);
  }

  public static LoginHEUtilUseCaseImpl newInstance(Context context) {
    return new LoginHEUtilUseCaseImpl(context);
  }
}
