/*
 * Supplies a RecoverTextFieldEvalUseCase that needs no dependencies. create() hands out one
 * shared, stateless factory, and get() forwards to RecoverUseCasesModule.INSTANCE through the
 * null-checked static provide method.
 */
package com.fenrofen.di.use_cases;

import com.fenrofen.domain.recover.RecoverTextFieldEvalUseCase;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata("dagger.hilt.android.scopes.ViewModelScoped")
@QualifierMetadata
@DaggerGenerated
public final class RecoverUseCasesModule_ProvideRecoverTextFieldEvalUseCaseFactory implements Factory<RecoverTextFieldEvalUseCase> {
  @Override
  public RecoverTextFieldEvalUseCase get() {
    // Delegates on each call, so the factory itself never stores a use case.
    return provideRecoverTextFieldEvalUseCase();
  }

  public static RecoverUseCasesModule_ProvideRecoverTextFieldEvalUseCaseFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static RecoverTextFieldEvalUseCase provideRecoverTextFieldEvalUseCase() {
    return Preconditions.checkNotNullFromProvides(RecoverUseCasesModule.INSTANCE.provideRecoverTextFieldEvalUseCase());
  }

  /**
   * INSTANCE is built when this class is first initialized, which the JVM does once, on first use
   * from create().
   */
  public static final class InstanceHolder {
    private static final RecoverUseCasesModule_ProvideRecoverTextFieldEvalUseCaseFactory INSTANCE = new RecoverUseCasesModule_ProvideRecoverTextFieldEvalUseCaseFactory();

    private InstanceHolder() {}
  }
}
