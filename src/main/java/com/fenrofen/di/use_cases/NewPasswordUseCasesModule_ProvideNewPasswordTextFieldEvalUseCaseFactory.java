/*
 * Supplies a NewPasswordTextFieldEvalUseCase that needs no dependencies. The factory therefore has
 * no fields, and create hands back one shared instance from InstanceHolder instead of building a
 * new factory each time.
 */
package com.fenrofen.di.use_cases;

import com.fenrofen.domain.new_password.NewPasswordTextFieldEvalUseCase;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata("dagger.hilt.android.scopes.ViewModelScoped")
@QualifierMetadata
@DaggerGenerated
public final class NewPasswordUseCasesModule_ProvideNewPasswordTextFieldEvalUseCaseFactory implements Factory<NewPasswordTextFieldEvalUseCase> {
  @Override
  public NewPasswordTextFieldEvalUseCase get() {
    return provideNewPasswordTextFieldEvalUseCase();
  }

  public static NewPasswordUseCasesModule_ProvideNewPasswordTextFieldEvalUseCaseFactory create() {
    return NewPasswordUseCasesModule_ProvideNewPasswordTextFieldEvalUseCaseFactory.InstanceHolder.INSTANCE;
  }

  public static NewPasswordTextFieldEvalUseCase provideNewPasswordTextFieldEvalUseCase() {
    return Preconditions.checkNotNullFromProvides(NewPasswordUseCasesModule.INSTANCE.provideNewPasswordTextFieldEvalUseCase());
  }

  /**
   * The JVM initializes this nested class only when INSTANCE is first read, so the single factory
   * is created lazily and once per class loader without explicit locking. Sharing it is harmless
   * because it holds no state.
   */
  public static final class InstanceHolder {
    private static final NewPasswordUseCasesModule_ProvideNewPasswordTextFieldEvalUseCaseFactory INSTANCE = new NewPasswordUseCasesModule_ProvideNewPasswordTextFieldEvalUseCaseFactory();

    private InstanceHolder() {}
  }
}
