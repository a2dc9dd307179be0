/*
 * Supplies ValidateValidateNumberUseCaseImpl, which has no constructor arguments, so the factory
 * carries no fields and one shared instance from create() serves everyone.
 */
package com.fenrofen.domain.usecase.password;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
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
     * Initialized when InstanceHolder is first loaded, which happens once per class loader; since
     * the factory has no state, sharing it between threads needs no locking.
     */
    private static final ValidateValidateNumberUseCaseImpl_Factory INSTANCE = new ValidateValidateNumberUseCaseImpl_Factory();

    private InstanceHolder() {}
  }
}
