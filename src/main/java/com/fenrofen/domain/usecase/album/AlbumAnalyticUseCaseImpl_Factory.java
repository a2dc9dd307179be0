/*
 * Constructs AlbumAnalyticUseCaseImpl from a FirebaseEngagementUseCase and a
 * PlayerInteractionsEventAnalytics. The constructor and create() only keep the two providers.
 * get() resolves both, engagement use case first, and passes them to newInstance, which calls the
 * use case constructor.
 */
package com.fenrofen.domain.usecase.album;

import com.alrarix.firebase.playerinteractions.PlayerInteractionsEventAnalytics;
import com.fenrofen.domain.usecase.common.analytics.FirebaseEngagementUseCase;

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
public final class AlbumAnalyticUseCaseImpl_Factory implements Factory<AlbumAnalyticUseCaseImpl> {
  private final Provider<FirebaseEngagementUseCase> firebaseEngagementUseCaseProvider;

  // Both dependencies are fetched on each get() call. Whether two use cases share the same
  // analytics objects depends on how those bindings are scoped, not on this factory.
  private final Provider<PlayerInteractionsEventAnalytics> playerInteractionsEventAnalyticsProvider;

  public AlbumAnalyticUseCaseImpl_Factory(
      Provider<FirebaseEngagementUseCase> firebaseEngagementUseCaseProvider,
      Provider<PlayerInteractionsEventAnalytics> playerInteractionsEventAnalyticsProvider) {
    this.firebaseEngagementUseCaseProvider = firebaseEngagementUseCaseProvider;
    this.playerInteractionsEventAnalyticsProvider = playerInteractionsEventAnalyticsProvider;
  }

  @Override
  public AlbumAnalyticUseCaseImpl get() {
    // The argument order must match newInstance: the engagement use case first, then the
    // player-interactions analytics.
    return newInstance(firebaseEngagementUseCaseProvider.get(), playerInteractionsEventAnalyticsProvider.get());
  }

  public static AlbumAnalyticUseCaseImpl_Factory create(
      Provider<FirebaseEngagementUseCase> firebaseEngagementUseCaseProvider,
      Provider<PlayerInteractionsEventAnalytics> playerInteractionsEventAnalyticsProvider) {
    return new AlbumAnalyticUseCaseImpl_Factory(firebaseEngagementUseCaseProvider, playerInteractionsEventAnalyticsProvider);
  }

  // Lets callers build the use case from objects they already have, with no providers involved.
  // Neither argument is null-checked here.
  public static AlbumAnalyticUseCaseImpl newInstance(
      FirebaseEngagementUseCase firebaseEngagementUseCase,
      PlayerInteractionsEventAnalytics playerInteractionsEventAnalytics) {
    return new AlbumAnalyticUseCaseImpl(firebaseEngagementUseCase, playerInteractionsEventAnalytics);
  }
}
