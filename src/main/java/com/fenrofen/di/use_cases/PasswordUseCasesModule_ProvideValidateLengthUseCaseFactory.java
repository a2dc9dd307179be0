/*
 * Supplies a ValidateLengthUseCase from PasswordUseCasesModule.INSTANCE. With no dependencies, the
 * factory is a stateless singleton reached through create().
 */
package com.fenrofen.di.use_cases;

import com.fenrofen.domain.password.ValidateLengthUseCase;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata("dagger.hilt.android.scopes.ViewModelScoped")
@QualifierMetadata
@DaggerGenerated
public final class PasswordUseCasesModule_ProvideValidateLengthUseCaseFactory implements Factory<ValidateLengthUseCase> {
  @Override
  public ValidateLengthUseCase get() {
    return provideValidateLengthUseCase();
  }

  public static PasswordUseCasesModule_ProvideValidateLengthUseCaseFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static ValidateLengthUseCase provideValidateLengthUseCase() {
    // A null from the module method becomes a NullPointerException here rather than reaching the
    // injection site.
    return Preconditions.checkNotNullFromProvides(PasswordUseCasesModule.INSTANCE.provideValidateLengthUseCase());
  }

  /**
   * Loaded only when create() first reads INSTANCE. Class initialization ensures a single factory
   * object even if the first calls race.
   */
  public static final class InstanceHolder {
    private static final PasswordUseCasesModule_ProvideValidateLengthUseCaseFactory INSTANCE = new PasswordUseCasesModule_ProvideValidateLengthUseCaseFactory();

    private InstanceHolder() {}
  }
}
