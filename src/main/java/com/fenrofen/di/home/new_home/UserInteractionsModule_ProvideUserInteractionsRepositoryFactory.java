/*
 * Returns a UserInteractionsRepository made by the UserInteractionsModule INSTANCE from the
 * Context qualified as the application context. The factory stores only the Context provider and
 * no result, and the binding has no scope, so each get() resolves the Context and calls the
 * module.
 */
package com.fenrofen.di.home.new_home;

import android.content.Context;

import com.alrarix.repository.interfaces.UserInteractionsRepository;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata
@QualifierMetadata("dagger.hilt.android.qualifiers.ApplicationContext")
@DaggerGenerated
public final class UserInteractionsModule_ProvideUserInteractionsRepositoryFactory implements Factory<UserInteractionsRepository> {
  /**
   * Kept as a Provider so the Context is resolved at request time, not at construction.
   */
  private final Provider<Context> contextProvider;

  public UserInteractionsModule_ProvideUserInteractionsRepositoryFactory(
      Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public UserInteractionsRepository get() {
    return provideUserInteractionsRepository(contextProvider.get());
  }

  public static UserInteractionsModule_ProvideUserInteractionsRepositoryFactory create(
      Provider<Context> contextProvider) {
    return new UserInteractionsModule_ProvideUserInteractionsRepositoryFactory(contextProvider);
  }

  /**
   * Entry point that bypasses the provider; a null module result makes checkNotNullFromProvides
   * throw.
   */
  public static UserInteractionsRepository provideUserInteractionsRepository(Context context) {
    return Preconditions.checkNotNullFromProvides(UserInteractionsModule.INSTANCE.provideUserInteractionsRepository(context));
  }
}
