/*
 * Supplies ValidateSamePasswordUseCaseImpl instances, which take no constructor arguments; every
 * get() builds a new object through newInstance.
 */
package com.fenrofen.domain.usecase.new_password;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class ValidateSamePasswordUseCaseImpl_Factory implements Factory<ValidateSamePasswordUseCaseImpl> {
  @Override
  public ValidateSamePasswordUseCaseImpl get() {
    return newInstance();
  }

  public static ValidateSamePasswordUseCaseImpl_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static ValidateSamePasswordUseCaseImpl newInstance() {
    return new ValidateSamePasswordUseCaseImpl();
  }

  public static final class InstanceHolder {
    /**
     * Created when create() first touches InstanceHolder, giving one fieldless factory shared by
     * all callers without any locking in this code.
     */
    private static final ValidateSamePasswordUseCaseImpl_Factory INSTANCE = new ValidateSamePasswordUseCaseImpl_Factory();

    private InstanceHolder() {}
  }
}
