/*
 * Supplies EmailTextFieldEvalUseCaseImpl objects to Dagger. With no dependencies, one shared
 * factory serves all callers, and get() just calls the no-argument constructor.
 */
package com.fenrofen.domain.usecase.email;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class EmailTextFieldEvalUseCaseImpl_Factory implements Factory<EmailTextFieldEvalUseCaseImpl> {
  @Override
  public EmailTextFieldEvalUseCaseImpl get() {
    return newInstance();
  }

  public static EmailTextFieldEvalUseCaseImpl_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static EmailTextFieldEvalUseCaseImpl newInstance() {
    return new EmailTextFieldEvalUseCaseImpl();
  }

  /**
   * INSTANCE is created by the JVM once, lazily and thread-safely, when create() first loads this
   * holder.
   */
  public static final class InstanceHolder {
    private static final EmailTextFieldEvalUseCaseImpl_Factory INSTANCE = new EmailTextFieldEvalUseCaseImpl_Factory();

    private InstanceHolder() {
    }
  }
}
