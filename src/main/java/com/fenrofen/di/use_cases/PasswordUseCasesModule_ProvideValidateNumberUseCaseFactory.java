/*
 * Provides a ValidateNumberUseCase by delegating to PasswordUseCasesModule.INSTANCE, wrapped in a
 * non-null check. It takes no dependencies, so create() returns one shared factory.
 */
package com.fenrofen.di.use_cases;

import com.fenrofen.domain.password.ValidateNumberUseCase;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata("dagger.hilt.android.scopes.ViewModelScoped")
@QualifierMetadata
@DaggerGenerated
public final class PasswordUseCasesModule_ProvideValidateNumberUseCaseFactory implements Factory<ValidateNumberUseCase> {
  @Override
  public ValidateNumberUseCase get() {
    // Each call reaches the module method again, so whether a new use case is built is up to that
    // method.
    return provideValidateNumberUseCase();
  }

  public static PasswordUseCasesModule_ProvideValidateNumberUseCaseFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static ValidateNumberUseCase provideValidateNumberUseCase() {
    return Preconditions.checkNotNullFromProvides(PasswordUseCasesModule.INSTANCE.provideValidateNumberUseCase());
  }

  public static final class InstanceHolder {
    /**
     * Created while InstanceHolder is initialized, which happens on its first access rather than
     * when the outer class loads.
     */
    private static final PasswordUseCasesModule_ProvideValidateNumberUseCaseFactory INSTANCE = new PasswordUseCasesModule_ProvideValidateNumberUseCaseFactory();

    private InstanceHolder() {}
  }
}
