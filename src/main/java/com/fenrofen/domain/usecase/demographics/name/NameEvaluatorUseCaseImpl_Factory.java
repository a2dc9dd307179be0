/*
 * Provides NameEvaluatorUseCaseImpl, which needs no dependencies. One shared factory therefore
 * serves every request, while get still builds a new evaluator each time.
 */
package com.fenrofen.domain.usecase.demographics.name;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class NameEvaluatorUseCaseImpl_Factory implements Factory<NameEvaluatorUseCaseImpl> {
  @Override
  public NameEvaluatorUseCaseImpl get() {
    return newInstance();
  }

  public static NameEvaluatorUseCaseImpl_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static NameEvaluatorUseCaseImpl newInstance() {
    return new NameEvaluatorUseCaseImpl();
  }

  public static final class InstanceHolder {
    /**
     * Initialized the first time InstanceHolder is touched, which happens inside create, so the
     * shared factory exists only once it is needed.
     */
    private static final NameEvaluatorUseCaseImpl_Factory INSTANCE = new NameEvaluatorUseCaseImpl_Factory();

    private InstanceHolder() {}
  }
}
