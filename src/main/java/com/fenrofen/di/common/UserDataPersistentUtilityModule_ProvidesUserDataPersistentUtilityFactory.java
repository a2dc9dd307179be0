/*
 * Supplies a UserDataPersistentUtility made by UserDataPersistentUtilityModule from the
 * application Context, with a null check on the module's return value.
 */
package com.fenrofen.di.common;

import android.content.Context;

import com.alrarix.utils.UserDataPersistentUtility;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

/**
 * ScopeMetadata records ViewModelScoped, the Hilt scope for one instance per ViewModel. get() does
 * no caching itself, so any such reuse has to come from whatever wraps this factory.
 */
@ScopeMetadata("dagger.hilt.android.scopes.ViewModelScoped")
@QualifierMetadata("dagger.hilt.android.qualifiers.ApplicationContext")
@DaggerGenerated
public final class UserDataPersistentUtilityModule_ProvidesUserDataPersistentUtilityFactory implements Factory<UserDataPersistentUtility> {
  private final Provider<Context> contextProvider;

  public UserDataPersistentUtilityModule_ProvidesUserDataPersistentUtilityFactory(
      Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public UserDataPersistentUtility get() {
    // Each call fetches the Context again and calls the module again.
    return providesUserDataPersistentUtility(contextProvider.get());
  }

  public static UserDataPersistentUtilityModule_ProvidesUserDataPersistentUtilityFactory create(
      Provider<Context> contextProvider) {
    return new UserDataPersistentUtilityModule_ProvidesUserDataPersistentUtilityFactory(contextProvider);
  }

  public static UserDataPersistentUtility providesUserDataPersistentUtility(Context context) {
    return Preconditions.checkNotNullFromProvides(UserDataPersistentUtilityModule.INSTANCE.providesUserDataPersistentUtility(context));
  }
}
