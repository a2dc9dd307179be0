/*
 * Provides SmsCodeTextFieldEvalUseCaseImpl, which needs no dependencies, so the factory keeps no
 * state and one shared factory object serves every caller.
 */
package com.fenrofen.domain.usecase.onboarding.sms;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class SmsCodeTextFieldEvalUseCaseImpl_Factory implements Factory<SmsCodeTextFieldEvalUseCaseImpl> {
  @Override
  public SmsCodeTextFieldEvalUseCaseImpl get() {
    // The factory is shared, but each get() still builds a new use case object.
    return newInstance();
  }

  public static SmsCodeTextFieldEvalUseCaseImpl_Factory create() {
    // INSTANCE lives in a nested holder class, so it is created when create() first touches it.
    // The JVM's class initialization makes that happen once even with concurrent callers, and
    // every later call returns the same factory.
    return InstanceHolder.INSTANCE;
  }

  public static SmsCodeTextFieldEvalUseCaseImpl newInstance() {
    return new SmsCodeTextFieldEvalUseCaseImpl();
  }

  public static final class InstanceHolder {
    private static final SmsCodeTextFieldEvalUseCaseImpl_Factory INSTANCE = new SmsCodeTextFieldEvalUseCaseImpl_Factory();

    private InstanceHolder() {}
  }
}
