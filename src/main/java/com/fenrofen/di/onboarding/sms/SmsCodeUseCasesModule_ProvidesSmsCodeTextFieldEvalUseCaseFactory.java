/*
 * Provides an SmsCodeTextFieldEvalUseCase that needs no inputs. The factory therefore holds no
 * providers, and create hands back one shared instance from InstanceHolder.
 */
package com.fenrofen.di.onboarding.sms;

import com.fenrofen.domain.sms.SmsCodeTextFieldEvalUseCase;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata("dagger.hilt.android.scopes.ViewModelScoped")
@QualifierMetadata
@DaggerGenerated
public final class SmsCodeUseCasesModule_ProvidesSmsCodeTextFieldEvalUseCaseFactory implements Factory<SmsCodeTextFieldEvalUseCase> {
  @Override
  public SmsCodeTextFieldEvalUseCase get() {
    // Each get still calls the module method again, so only the factory is shared, not the use
    // case it returns.
    return providesSmsCodeTextFieldEvalUseCase();
  }

  public static SmsCodeUseCasesModule_ProvidesSmsCodeTextFieldEvalUseCaseFactory create() {
    // InstanceHolder is loaded on the first call to create. JVM class initialization builds its
    // INSTANCE exactly once, even when calls run at the same time.
    return InstanceHolder.INSTANCE;
  }

  public static SmsCodeTextFieldEvalUseCase providesSmsCodeTextFieldEvalUseCase() {
    // A null from the module raises a NullPointerException.
    return Preconditions.checkNotNullFromProvides(SmsCodeUseCasesModule.INSTANCE.providesSmsCodeTextFieldEvalUseCase());
  }

  public static final class InstanceHolder {
    private static final SmsCodeUseCasesModule_ProvidesSmsCodeTextFieldEvalUseCaseFactory INSTANCE = new SmsCodeUseCasesModule_ProvidesSmsCodeTextFieldEvalUseCaseFactory();

    private InstanceHolder() {
    }
  }
}
