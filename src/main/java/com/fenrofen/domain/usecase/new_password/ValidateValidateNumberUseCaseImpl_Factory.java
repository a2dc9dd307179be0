/*
 * Makes ValidateValidateNumberUseCaseImpl objects, which have no dependencies. get() and
 * newInstance both end in the same no-argument constructor call, producing one new object each
 * time.
 */
package com.fenrofen.domain.usecase.new_password;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class ValidateValidateNumberUseCaseImpl_Factory implements Factory<ValidateValidateNumberUseCaseImpl> {
  @Override
  public ValidateValidateNumberUseCaseImpl get() {
    return newInstance();
  }

  public static ValidateValidateNumberUseCaseImpl_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static ValidateValidateNumberUseCaseImpl newInstance() {
    return new ValidateValidateNumberUseCaseImpl();
  }

  public static final class InstanceHolder {
    /**
     * Initialized once, when the first create() call loads InstanceHolder. The private holder
     * constructor keeps the holder itself from being instantiated.
     */
    private static final ValidateValidateNumberUseCaseImpl_Factory INSTANCE = new ValidateValidateNumberUseCaseImpl_Factory();

    private InstanceHolder() {}
  }
}
