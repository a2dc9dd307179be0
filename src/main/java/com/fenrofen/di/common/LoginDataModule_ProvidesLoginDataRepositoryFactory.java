/*
 * Builds LoginDataRepository objects from the application Context via LoginDataModule's shared
 * INSTANCE; get() resolves the Context and forwards it through the static
 * providesLoginDataRepository.
 */
package com.fenrofen.di.common;

import android.content.Context;

import com.alrarix.repository.LoginDataRepository;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

/**
 * The metadata ties the Context input to Hilt's ApplicationContext qualifier and records no scope,
 * so each get() invokes the module again instead of reusing an earlier repository.
 */
@QualifierMetadata("dagger.hilt.android.qualifiers.ApplicationContext")
@DaggerGenerated
@ScopeMetadata
public final class LoginDataModule_ProvidesLoginDataRepositoryFactory implements Factory<LoginDataRepository> {
  private final Provider<Context> contextProvider;

  public LoginDataModule_ProvidesLoginDataRepositoryFactory(
      Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public LoginDataRepository get() {
    return providesLoginDataRepository(contextProvider.get());
  }

  public static LoginDataModule_ProvidesLoginDataRepositoryFactory create(
      Provider<Context> contextProvider) {
    return new LoginDataModule_ProvidesLoginDataRepositoryFactory(contextProvider);
  }

  public static LoginDataRepository providesLoginDataRepository(Context context) {
    // Throws NullPointerException if the module returns null.
    return Preconditions.checkNotNullFromProvides(LoginDataModule.INSTANCE.providesLoginDataRepository(context));
  }
}
