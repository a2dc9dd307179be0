/*
 * Provides a ValidateUpperCaseLowerCaseUseCase with no inputs. Both get() and the static provide
 * method end in PasswordUseCasesModule.INSTANCE, and create() returns the single shared factory
 * held by InstanceHolder.
 */
package com.fenrofen.di.use_cases;

import com.fenrofen.domain.password.ValidateUpperCaseLowerCaseUseCase;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata("dagger.hilt.android.scopes.ViewModelScoped")
@QualifierMetadata
@DaggerGenerated
public final class PasswordUseCasesModule_ProvideValidateUpperCaseLowerCaseUseCaseFactory implements Factory<ValidateUpperCaseLowerCaseUseCase> {
  @Override
  public ValidateUpperCaseLowerCaseUseCase get() {
    return provideValidateUpperCaseLowerCaseUseCase();
  }

  /**
   * Returns the same object on every call. The factory has no fields, so sharing it carries no
   * state between callers.
   */
  public static PasswordUseCasesModule_ProvideValidateUpperCaseLowerCaseUseCaseFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static ValidateUpperCaseLowerCaseUseCase provideValidateUpperCaseLowerCaseUseCase() {
    // Throws NullPointerException if the module yields null, so the Factory only ever hands out
    // non-null results.
    return Preconditions.checkNotNullFromProvides(PasswordUseCasesModule.INSTANCE.provideValidateUpperCaseLowerCaseUseCase());
  }

  public static final class InstanceHolder {
    private static final PasswordUseCasesModule_ProvideValidateUpperCaseLowerCaseUseCaseFactory INSTANCE = new PasswordUseCasesModule_ProvideValidateUpperCaseLowerCaseUseCaseFactory();

    private InstanceHolder() {}
  }
}
