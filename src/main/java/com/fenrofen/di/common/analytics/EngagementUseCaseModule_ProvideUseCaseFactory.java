/*
 * Builds an EngagementUseCase from five dependencies: two engagement use cases, the
 * EngagementRepository, ReproductionEventAnalytics and a Context. It hands them to the
 * provideUseCase method on EngagementUseCaseModule's INSTANCE. The class annotation records Hilt's
 * ApplicationContext qualifier, so the Context comes from the application-level binding. get
 * resolves each provider and forwards to the static provideUseCase, which callers holding the
 * arguments can also use directly. Nothing is stored besides the five providers.
 */
package com.fenrofen.di.common.analytics;

import android.content.Context;

import com.alrarix.firebase.streaming.reproduccion.ReproductionEventAnalytics;
import com.fenrofen.data.repository.analytics.EngagementRepository;
import com.fenrofen.domain.usecase.common.analytics.EngagementUseCase;
import com.fenrofen.domain.usecase.common.analytics.FirebaseEngagementUseCase;
import com.fenrofen.domain.usecase.common.analytics.SalesForceEngagementUseCase;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata
@QualifierMetadata("dagger.hilt.android.qualifiers.ApplicationContext")
@DaggerGenerated
public final class EngagementUseCaseModule_ProvideUseCaseFactory implements Factory<EngagementUseCase> {
  private final Provider<FirebaseEngagementUseCase> firebaseEngagementUseCaseProvider;

  private final Provider<SalesForceEngagementUseCase> salesForceEngagementUseCaseProvider;

  private final Provider<EngagementRepository> engagementRepositoryProvider;

  private final Provider<ReproductionEventAnalytics> reproductionEventAnalyticsProvider;

  /**
   * Resolves to the Context bound under the ApplicationContext qualifier recorded above, so an
   * unqualified Context binding does not satisfy this dependency.
   */
  private final Provider<Context> contextProvider;

  public EngagementUseCaseModule_ProvideUseCaseFactory(
      Provider<FirebaseEngagementUseCase> firebaseEngagementUseCaseProvider,
      Provider<SalesForceEngagementUseCase> salesForceEngagementUseCaseProvider,
      Provider<EngagementRepository> engagementRepositoryProvider,
      Provider<ReproductionEventAnalytics> reproductionEventAnalyticsProvider,
      Provider<Context> contextProvider) {
    this.firebaseEngagementUseCaseProvider = firebaseEngagementUseCaseProvider;
    this.salesForceEngagementUseCaseProvider = salesForceEngagementUseCaseProvider;
    this.engagementRepositoryProvider = engagementRepositoryProvider;
    this.reproductionEventAnalyticsProvider = reproductionEventAnalyticsProvider;
    this.contextProvider = contextProvider;
  }

  @Override
  public EngagementUseCase get() {
    // Java evaluates these arguments left to right, so the providers are resolved in the order
    // declared. Each call produces a new use case from the module, built around whatever
    // repository instance the EngagementRepository provider returns at that moment.
    return provideUseCase(firebaseEngagementUseCaseProvider.get(), salesForceEngagementUseCaseProvider.get(), engagementRepositoryProvider.get(), reproductionEventAnalyticsProvider.get(), contextProvider.get());
  }

  public static EngagementUseCaseModule_ProvideUseCaseFactory create(
      Provider<FirebaseEngagementUseCase> firebaseEngagementUseCaseProvider,
      Provider<SalesForceEngagementUseCase> salesForceEngagementUseCaseProvider,
      Provider<EngagementRepository> engagementRepositoryProvider,
      Provider<ReproductionEventAnalytics> reproductionEventAnalyticsProvider,
      Provider<Context> contextProvider) {
    return new EngagementUseCaseModule_ProvideUseCaseFactory(firebaseEngagementUseCaseProvider, salesForceEngagementUseCaseProvider, engagementRepositoryProvider, reproductionEventAnalyticsProvider, contextProvider);
  }

  public static EngagementUseCase provideUseCase(
      FirebaseEngagementUseCase firebaseEngagementUseCase,
      SalesForceEngagementUseCase salesForceEngagementUseCase,
      EngagementRepository engagementRepository, ReproductionEventAnalytics analytics,
      Context context) {
    // The module's result goes through checkNotNullFromProvides, which throws instead of letting a
    // null use case reach injection sites. The parameter named analytics carries the
    // ReproductionEventAnalytics instance.
    return Preconditions.checkNotNullFromProvides(EngagementUseCaseModule.INSTANCE.provideUseCase(firebaseEngagementUseCase, salesForceEngagementUseCase, engagementRepository, analytics, context));
  }
}
