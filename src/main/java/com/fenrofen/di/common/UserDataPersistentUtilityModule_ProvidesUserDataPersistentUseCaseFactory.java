/*
 * Builds a UserDataPersistentUseCase from two inputs, a UserDataPersistentUtility and the
 * application Context. On every get() each input is pulled from its own provider and handed to
 * UserDataPersistentUtilityModule, and the module's result passes a null check before it is
 * returned.
 */
package com.fenrofen.di.common;

import android.content.Context;

import com.alrarix.utils.UserDataPersistentUtility;
import com.fenrofen.domain.usecase.userdatapersistent.UserDataPersistentUseCase;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata
@QualifierMetadata("dagger.hilt.android.qualifiers.ApplicationContext")
@DaggerGenerated
public final class UserDataPersistentUtilityModule_ProvidesUserDataPersistentUseCaseFactory implements Factory<UserDataPersistentUseCase> {
  private final Provider<UserDataPersistentUtility> userDataPersistentUtilityProvider;

  private final Provider<Context> contextProvider;

  public UserDataPersistentUtilityModule_ProvidesUserDataPersistentUseCaseFactory(
      Provider<UserDataPersistentUtility> userDataPersistentUtilityProvider,
      Provider<Context> contextProvider) {
    this.userDataPersistentUtilityProvider = userDataPersistentUtilityProvider;
    this.contextProvider = contextProvider;
  }

  @Override
  public UserDataPersistentUseCase get() {
    // Java evaluates arguments left to right, so the utility provider is queried before the
    // Context provider; if the first one throws, the Context is never fetched.
    return providesUserDataPersistentUseCase(userDataPersistentUtilityProvider.get(), contextProvider.get());
  }

  public static UserDataPersistentUtilityModule_ProvidesUserDataPersistentUseCaseFactory create(
      Provider<UserDataPersistentUtility> userDataPersistentUtilityProvider,
      Provider<Context> contextProvider) {
    return new UserDataPersistentUtilityModule_ProvidesUserDataPersistentUseCaseFactory(userDataPersistentUtilityProvider, contextProvider);
  }

  /**
   * Static form that takes ready-made values, so the pair can be supplied without providers; a
   * null from the module still causes a NullPointerException.
   */
  public static UserDataPersistentUseCase providesUserDataPersistentUseCase(
      UserDataPersistentUtility userDataPersistentUtility, Context context) {
    return Preconditions.checkNotNullFromProvides(UserDataPersistentUtilityModule.INSTANCE.providesUserDataPersistentUseCase(userDataPersistentUtility, context));
  }
}
