/*
 * Supplies the UserRepository interface, with UserRepositoryModule picking the concrete object
 * from the application Context. The value is null-checked before it is returned.
 */
package com.fenrofen.di.common;

import android.content.Context;

import com.alrarix.repository.interfaces.UserRepository;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata
@QualifierMetadata("dagger.hilt.android.qualifiers.ApplicationContext")
@DaggerGenerated
public final class UserRepositoryModule_ProvideRepositoryFactory implements Factory<UserRepository> {
  /**
   * The Context provider is resolved lazily, so a failure in it surfaces from get(), not from the
   * constructor.
   */
  private final Provider<Context> contextProvider;

  public UserRepositoryModule_ProvideRepositoryFactory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public UserRepository get() {
    return provideRepository(contextProvider.get());
  }

  public static UserRepositoryModule_ProvideRepositoryFactory create(
      Provider<Context> contextProvider) {
    return new UserRepositoryModule_ProvideRepositoryFactory(contextProvider);
  }

  public static UserRepository provideRepository(Context context) {
    // A null from the module becomes a NullPointerException here.
    return Preconditions.checkNotNullFromProvides(UserRepositoryModule.INSTANCE.provideRepository(context));
  }
}
