/*
 * Supplies an EmailTextFieldEvalUseCase from EmailUseCasesModule, whose method takes no inputs, so
 * the factory holds no state and one shared instance serves every caller.
 */
package com.fenrofen.di.use_cases;

import com.fenrofen.domain.email.EmailTextFieldEvalUseCase;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata("dagger.hilt.android.scopes.ViewModelScoped")
@QualifierMetadata
@DaggerGenerated
public final class EmailUseCasesModule_ProvideEmailTextFieldEvalUseCaseFactory implements Factory<EmailTextFieldEvalUseCase> {
  @Override
  public EmailTextFieldEvalUseCase get() {
    return provideEmailTextFieldEvalUseCase();
  }

  public static EmailUseCasesModule_ProvideEmailTextFieldEvalUseCaseFactory create() {
    // Returns the same holder object on every call; no new factory is built.
    return InstanceHolder.INSTANCE;
  }

  public static EmailTextFieldEvalUseCase provideEmailTextFieldEvalUseCase() {
    return Preconditions.checkNotNullFromProvides(EmailUseCasesModule.INSTANCE.provideEmailTextFieldEvalUseCase());
  }

  /**
   * The JVM initialises this holder class only on first access, so the single instance is created
   * lazily, and class initialisation makes that creation thread-safe.
   */
  public static final class InstanceHolder {
    private static final EmailUseCasesModule_ProvideEmailTextFieldEvalUseCaseFactory INSTANCE = new EmailUseCasesModule_ProvideEmailTextFieldEvalUseCaseFactory();

    private InstanceHolder() {}
  }
}
