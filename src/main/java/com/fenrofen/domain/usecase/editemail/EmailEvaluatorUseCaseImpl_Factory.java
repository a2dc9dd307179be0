/*
 * Supplies EmailEvaluatorUseCaseImpl objects to Dagger. The type needs no dependencies, so every
 * create() call returns one shared factory, but each get() call still builds a new instance.
 */
package com.fenrofen.domain.usecase.editemail;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class EmailEvaluatorUseCaseImpl_Factory implements Factory<EmailEvaluatorUseCaseImpl> {
  @Override
  public EmailEvaluatorUseCaseImpl get() {
    return newInstance();
  }

  public static EmailEvaluatorUseCaseImpl_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static EmailEvaluatorUseCaseImpl newInstance() {
    return new EmailEvaluatorUseCaseImpl();
  }

  /**
   * This is the holder idiom: the JVM builds INSTANCE once, lazily and thread-safely, the first
   * time create() touches this class.
   */
  public static final class InstanceHolder {
    private static final EmailEvaluatorUseCaseImpl_Factory INSTANCE = new EmailEvaluatorUseCaseImpl_Factory();

    private InstanceHolder() {
    }
  }
}
