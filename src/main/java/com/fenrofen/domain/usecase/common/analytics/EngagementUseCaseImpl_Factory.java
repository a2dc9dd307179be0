/*
 * Builds EngagementUseCaseImpl objects for Dagger from five providers: two engagement use cases,
 * an engagement repository, a reproduction-event analytics object and an Android Context. The
 * constructor and create() both only store the providers. Each get() call then pulls one value
 * from every provider and passes them to newInstance, which invokes the constructor. Callers that
 * already hold the five dependencies can call newInstance directly and skip the providers
 * altogether.
 */
package com.fenrofen.domain.usecase.common.analytics;

import android.content.Context;

import com.alrarix.firebase.streaming.reproduccion.ReproductionEventAnalytics;
import com.fenrofen.data.repository.analytics.EngagementRepository;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class EngagementUseCaseImpl_Factory implements Factory<EngagementUseCaseImpl> {
  // Providers are kept instead of resolved values, so no dependency is looked up until get() runs.
  // Whether two calls share the same dependency object depends on how each provider is bound, not
  // on this factory.
  private final Provider<FirebaseEngagementUseCase> firebaseEngagementUseCaseProvider;

  private final Provider<SalesForceEngagementUseCase> salesForceEngagementUseCaseProvider;

  private final Provider<EngagementRepository> engagementRepositoryProvider;

  private final Provider<ReproductionEventAnalytics> reproductionEventAnalyticsProvider;

  private final Provider<Context> contextProvider;

  // Only assigns the fields, so building the factory has no side effects and cannot fail because
  // of a dependency.
  public EngagementUseCaseImpl_Factory(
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
  public EngagementUseCaseImpl get() {
    // Java evaluates arguments left to right, so the providers are queried in declaration order.
    // If any provider throws, the exception propagates before the constructor runs, and the later
    // providers are not queried. A new EngagementUseCaseImpl is constructed on every call.
    return newInstance(firebaseEngagementUseCaseProvider.get(), salesForceEngagementUseCaseProvider.get(), engagementRepositoryProvider.get(), reproductionEventAnalyticsProvider.get(), contextProvider.get());
  }

  public static EngagementUseCaseImpl_Factory create(
      Provider<FirebaseEngagementUseCase> firebaseEngagementUseCaseProvider,
      Provider<SalesForceEngagementUseCase> salesForceEngagementUseCaseProvider,
      Provider<EngagementRepository> engagementRepositoryProvider,
      Provider<ReproductionEventAnalytics> reproductionEventAnalyticsProvider,
      Provider<Context> contextProvider) {
    return new EngagementUseCaseImpl_Factory(firebaseEngagementUseCaseProvider, salesForceEngagementUseCaseProvider, engagementRepositoryProvider, reproductionEventAnalyticsProvider, contextProvider);
  }

  // The parameter order mirrors the EngagementUseCaseImpl constructor. get() relies on that order,
  // so the two must change together.
  public static EngagementUseCaseImpl newInstance(FirebaseEngagementUseCase feuc,
      SalesForceEngagementUseCase sfeuc, EngagementRepository engagementRepository,
      ReproductionEventAnalytics reproductionEventAnalytics, Context context) {
    return new EngagementUseCaseImpl(feuc, sfeuc, engagementRepository, reproductionEventAnalytics, context);
  }
}
