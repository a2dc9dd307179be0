/*
 * Supplies a PasswordTextFieldEvalUseCase that needs no inputs, so one shared factory instance
 * serves every caller. create() returns that instance, and get() delegates to
 * PasswordUseCasesModule.INSTANCE through the static provide method.
 */
package com.fenrofen.di.use_cases;

import com.fenrofen.domain.password.PasswordTextFieldEvalUseCase;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata("dagger.hilt.android.scopes.ViewModelScoped")
@QualifierMetadata
@DaggerGenerated
public final class PasswordUseCasesModule_ProvidePasswordTextFieldEvalUseCaseFactory implements Factory<PasswordTextFieldEvalUseCase> {
  @Override
  public PasswordTextFieldEvalUseCase get() {
    return providePasswordTextFieldEvalUseCase();
  }

  public static PasswordUseCasesModule_ProvidePasswordTextFieldEvalUseCaseFactory create(
      ) {
    // The factory holds no state, so handing out the one shared instance is equivalent to
    // constructing a new one.
    return InstanceHolder.INSTANCE;
  }

  public static PasswordTextFieldEvalUseCase providePasswordTextFieldEvalUseCase(
      ) {
    return Preconditions.checkNotNullFromProvides(PasswordUseCasesModule.INSTANCE.providePasswordTextFieldEvalUseCase());
  }

  /**
   * The JVM initializes this nested class on first access, so INSTANCE is built once, lazily, when
   * create() is first called.
   */
  public static final class InstanceHolder {
    private static final PasswordUseCasesModule_ProvidePasswordTextFieldEvalUseCaseFactory INSTANCE = new PasswordUseCasesModule_ProvidePasswordTextFieldEvalUseCaseFactory();

    private InstanceHolder() {}
  }
}
