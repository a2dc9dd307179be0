/*
 * Hands out NewPasswordTextFieldEvalUseCaseImpl objects that need no dependencies. get() simply
 * calls the no-argument constructor and returns a new one each time.
 */
package com.fenrofen.domain.usecase.new_password;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class NewPasswordTextFieldEvalUseCaseImpl_Factory implements Factory<NewPasswordTextFieldEvalUseCaseImpl> {
  @Override
  public NewPasswordTextFieldEvalUseCaseImpl get() {
    return newInstance();
  }

  public static NewPasswordTextFieldEvalUseCaseImpl_Factory create() {
    // All callers share one factory held in InstanceHolder. The JVM initializes that holder on
    // first access, so the factory is built lazily and only once.
    return InstanceHolder.INSTANCE;
  }

  public static NewPasswordTextFieldEvalUseCaseImpl newInstance() {
    return new NewPasswordTextFieldEvalUseCaseImpl();
  }

  public static final class InstanceHolder {
    private static final NewPasswordTextFieldEvalUseCaseImpl_Factory INSTANCE = new NewPasswordTextFieldEvalUseCaseImpl_Factory();

    private InstanceHolder() {}
  }
}
