/*
 * Builds PlaylistAnalyticsUseCase from an engagement analytics use case and a player-interaction
 * event analytics object. get() takes one value from each provider, the engagement use case first
 * and the event analytics second. It passes them to the static providesPlaylistAnalytics, which
 * calls the PlayListUseCaseModule singleton and throws a NullPointerException if the call returns
 * null. The factory holds only the two providers and keeps no state between calls.
 */
package com.fenrofen.di.playlist;

import com.alrarix.firebase.playerinteractions.PlayerInteractionsEventAnalytics;
import com.fenrofen.domain.playlist.PlaylistAnalyticsUseCase;
import com.fenrofen.domain.usecase.common.analytics.FirebaseEngagementUseCase;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class PlayListUseCaseModule_ProvidesPlaylistAnalyticsFactory implements Factory<PlaylistAnalyticsUseCase> {
  private final Provider<FirebaseEngagementUseCase> firebaseEngagementUseCaseProvider;

  private final Provider<PlayerInteractionsEventAnalytics> playerInteractionsEventAnalyticsProvider;

  /**
   * The two providers are stored unresolved; no analytics object is built until get() runs.
   */
  public PlayListUseCaseModule_ProvidesPlaylistAnalyticsFactory(
      Provider<FirebaseEngagementUseCase> firebaseEngagementUseCaseProvider,
      Provider<PlayerInteractionsEventAnalytics> playerInteractionsEventAnalyticsProvider) {
    this.firebaseEngagementUseCaseProvider = firebaseEngagementUseCaseProvider;
    this.playerInteractionsEventAnalyticsProvider = playerInteractionsEventAnalyticsProvider;
  }

  @Override
  public PlaylistAnalyticsUseCase get() {
    return providesPlaylistAnalytics(firebaseEngagementUseCaseProvider.get(), playerInteractionsEventAnalyticsProvider.get());
  }

  public static PlayListUseCaseModule_ProvidesPlaylistAnalyticsFactory create(
      Provider<FirebaseEngagementUseCase> firebaseEngagementUseCaseProvider,
      Provider<PlayerInteractionsEventAnalytics> playerInteractionsEventAnalyticsProvider) {
    return new PlayListUseCaseModule_ProvidesPlaylistAnalyticsFactory(firebaseEngagementUseCaseProvider, playerInteractionsEventAnalyticsProvider);
  }

  /**
   * The parameter named analytics is the PlayerInteractionsEventAnalytics value, and the module
   * receives it as its second argument.
   */
  public static PlaylistAnalyticsUseCase providesPlaylistAnalytics(
      FirebaseEngagementUseCase firebaseEngagementUseCase,
      PlayerInteractionsEventAnalytics analytics) {
    return Preconditions.checkNotNullFromProvides(PlayListUseCaseModule.INSTANCE.providesPlaylistAnalytics(firebaseEngagementUseCase, analytics));
  }
}
