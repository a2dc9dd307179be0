/*
 * Creates PlaylistAnalyticUseCaseImpl objects from two providers, one for the Firebase engagement
 * use case and one for player-interaction event analytics. The factory keeps the providers from
 * construction and resolves both on each get() call, so a new use case object is built every time
 * get() runs.
 */
package com.fenrofen.domain.usecase.playlist;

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
public final class PlaylistAnalyticUseCaseImpl_Factory implements Factory<PlaylistAnalyticUseCaseImpl> {
  private final Provider<FirebaseEngagementUseCase> firebaseEngagementUseCaseProvider;

  private final Provider<PlayerInteractionsEventAnalytics> playerInteractionsEventAnalyticsProvider;

  /**
   * Providers are stored without checks, so a null provider goes unnoticed here and only fails
   * with a NullPointerException when get() first dereferences it.
   */
  public PlaylistAnalyticUseCaseImpl_Factory(
      Provider<FirebaseEngagementUseCase> firebaseEngagementUseCaseProvider,
      Provider<PlayerInteractionsEventAnalytics> playerInteractionsEventAnalyticsProvider) {
    this.firebaseEngagementUseCaseProvider = firebaseEngagementUseCaseProvider;
    this.playerInteractionsEventAnalyticsProvider = playerInteractionsEventAnalyticsProvider;
  }

  @Override
  public PlaylistAnalyticUseCaseImpl get() {
    return newInstance(
        firebaseEngagementUseCaseProvider.get(),
        playerInteractionsEventAnalyticsProvider.get());
  }

  public static PlaylistAnalyticUseCaseImpl_Factory create(
      Provider<FirebaseEngagementUseCase> firebaseEngagementUseCaseProvider,
      Provider<PlayerInteractionsEventAnalytics> playerInteractionsEventAnalyticsProvider) {
    return new PlaylistAnalyticUseCaseImpl_Factory(firebaseEngagementUseCaseProvider, playerInteractionsEventAnalyticsProvider);
  }

  /**
   * Builds the use case from dependencies that are already resolved; get() reaches it after it has
   * called both providers.
   */
  public static PlaylistAnalyticUseCaseImpl newInstance(
      FirebaseEngagementUseCase firebaseEngagementUseCase,
      PlayerInteractionsEventAnalytics playerInteractionsEventAnalytics) {
    return new PlaylistAnalyticUseCaseImpl(firebaseEngagementUseCase, playerInteractionsEventAnalytics);
  }
}
