/*
 * Supplies a LoginHEUtilUseCase by taking a Context from its provider on each get and passing it
 * to provideLoginHEUtilUseCase on LoginHEUtilUseCaseModule.INSTANCE, with a null result rejected
 * through Dagger's Preconditions.
 */
package com.fenrofen.di.home.new_home.use_cases;

import android.content.Context;

import com.fenrofen.domain.usecase.common.LoginHEUtilUseCase;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

/**
 * The QualifierMetadata entry records that this binding's only input, the Context, is the one
 * bound under Hilt's ApplicationContext qualifier rather than an unqualified Context.
 */
@ScopeMetadata
@QualifierMetadata("dagger.hilt.android.qualifiers.ApplicationContext")
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class LoginHEUtilUseCaseModule_ProvideLoginHEUtilUseCaseFactory implements Factory<LoginHEUtilUseCase> {
  private final Provider<Context> contextProvider;

  public LoginHEUtilUseCaseModule_ProvideLoginHEUtilUseCaseFactory(
      Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public LoginHEUtilUseCase get() {
    return provideLoginHEUtilUseCase(contextProvider.get());
  }

  public static LoginHEUtilUseCaseModule_ProvideLoginHEUtilUseCaseFactory create(
      Provider<Context> contextProvider) {
    return new LoginHEUtilUseCaseModule_ProvideLoginHEUtilUseCaseFactory(contextProvider);
  }

  public static LoginHEUtilUseCase provideLoginHEUtilUseCase(Context context) {
    // The Context is forwarded unchecked; only the module's return value is null-checked, and a
    // null there throws a NullPointerException.
    return Preconditions.checkNotNullFromProvides(LoginHEUtilUseCaseModule.INSTANCE.provideLoginHEUtilUseCase(context));
  }
}
