/*
 * Supplies UserDataPersistentUseCaseImpl objects from two providers, a UserDataPersistentUtility
 * and an Android Context. get() reads both providers and hands the values to newInstance, which
 * calls the constructor, so each call yields a new object.
 */
package com.fenrofen.domain.usecase.userdatapersistent;

import android.content.Context;

import com.alrarix.utils.UserDataPersistentUtility;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@DaggerGenerated
@ScopeMetadata
@QualifierMetadata
public final class UserDataPersistentUseCaseImpl_Factory implements Factory<UserDataPersistentUseCaseImpl> {
  private final Provider<UserDataPersistentUtility> userDataPersistentUtilityProvider;

  private final Provider<Context> contextProvider;

  public UserDataPersistentUseCaseImpl_Factory(
      Provider<UserDataPersistentUtility> userDataPersistentUtilityProvider,
      Provider<Context> contextProvider) {
    this.userDataPersistentUtilityProvider = userDataPersistentUtilityProvider;
    this.contextProvider = contextProvider;
  }

  @Override
  public UserDataPersistentUseCaseImpl get() {
    // The utility provider is read before the context provider; which Context arrives depends
    // entirely on the binding behind contextProvider.
    return newInstance(userDataPersistentUtilityProvider.get(), contextProvider.get());
  }

  public static UserDataPersistentUseCaseImpl_Factory create(
      Provider<UserDataPersistentUtility> userDataPersistentUtilityProvider,
      Provider<Context> contextProvider) {
    return new UserDataPersistentUseCaseImpl_Factory(userDataPersistentUtilityProvider, contextProvider);
  }

  /**
   * Static path for callers already holding both values; it skips the providers.
   */
  public static UserDataPersistentUseCaseImpl newInstance(
      UserDataPersistentUtility userDataPersistentUtility, Context context) {
    return new UserDataPersistentUseCaseImpl(userDataPersistentUtility, context);
  }
}
