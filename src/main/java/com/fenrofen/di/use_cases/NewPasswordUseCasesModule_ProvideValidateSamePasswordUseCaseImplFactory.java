/*
 * Supplies a ValidateSamePasswordUseCase from NewPasswordUseCasesModule with no inputs; create
 * returns the one stateless factory kept in InstanceHolder, and get calls the module each time and
 * null-checks the result.
 */
package com.fenrofen.di.use_cases;

import com.fenrofen.domain.new_password.ValidateSamePasswordUseCase;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata("dagger.hilt.android.scopes.ViewModelScoped")
@QualifierMetadata
@DaggerGenerated
public final class NewPasswordUseCasesModule_ProvideValidateSamePasswordUseCaseImplFactory implements Factory<ValidateSamePasswordUseCase> {
  @Override
  public ValidateSamePasswordUseCase get() {
    return provideValidateSamePasswordUseCaseImpl();
  }

  public static NewPasswordUseCasesModule_ProvideValidateSamePasswordUseCaseImplFactory create() {
    // Every create() call returns the same object, so comparing two results by identity yields
    // true.
    return NewPasswordUseCasesModule_ProvideValidateSamePasswordUseCaseImplFactory.InstanceHolder.INSTANCE;
  }

  public static ValidateSamePasswordUseCase provideValidateSamePasswordUseCaseImpl() {
    // A null from the module is rejected here with a NullPointerException.
    return Preconditions.checkNotNullFromProvides(NewPasswordUseCasesModule.INSTANCE.provideValidateSamePasswordUseCaseImpl());
  }

  public static final class InstanceHolder {
    private static final NewPasswordUseCasesModule_ProvideValidateSamePasswordUseCaseImplFactory INSTANCE = new NewPasswordUseCasesModule_ProvideValidateSamePasswordUseCaseImplFactory();

    private InstanceHolder() {}
  }
}
