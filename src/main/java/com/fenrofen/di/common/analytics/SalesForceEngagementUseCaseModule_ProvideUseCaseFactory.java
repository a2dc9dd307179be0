/*
 * Supplies the engagement use case from SalesForceEngagementUseCaseModule, whose provideUseCase
 * takes no arguments. Because there are no providers to hold, create hands out one shared factory
 * instance from InstanceHolder, and get simply forwards to the static method.
 */
package com.fenrofen.di.common.analytics;

import com.fenrofen.domain.usecase.common.analytics.SalesForceEngagementUseCase;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class SalesForceEngagementUseCaseModule_ProvideUseCaseFactory implements Factory<SalesForceEngagementUseCase> {
  @Override
  public SalesForceEngagementUseCase get() {
    return provideUseCase();
  }

  public static SalesForceEngagementUseCaseModule_ProvideUseCaseFactory create() {
    // The nested holder class is initialised only on first access, and JVM class initialisation
    // builds INSTANCE exactly once even under concurrent calls.
    return InstanceHolder.INSTANCE;
  }

  /**
   * The factory object is shared, but each call still runs the module method and checks its result
   * for null, so callers are not guaranteed one common use case.
   */
  public static SalesForceEngagementUseCase provideUseCase() {
    return Preconditions.checkNotNullFromProvides(SalesForceEngagementUseCaseModule.INSTANCE.provideUseCase());
  }

  public static final class InstanceHolder {
    private static final SalesForceEngagementUseCaseModule_ProvideUseCaseFactory INSTANCE = new SalesForceEngagementUseCaseModule_ProvideUseCaseFactory();

    private InstanceHolder() {}
  }
}
