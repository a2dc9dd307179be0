/*
 * Supplies the AlbumAnalyticsUseCase binding by resolving a FirebaseEngagementUseCase and a
 * PlayerInteractionsEventAnalytics and passing them to AlbumUseCaseModule.providesAlbumAnalytics
 * on the module's INSTANCE. get() does the resolving on each call, while create() just captures
 * the two providers. The static providesAlbumAnalytics also serves callers that already hold both
 * values.
 */
package com.fenrofen.di.album;

import com.alrarix.firebase.playerinteractions.PlayerInteractionsEventAnalytics;
import com.fenrofen.domain.album.AlbumAnalyticsUseCase;
import com.fenrofen.domain.usecase.common.analytics.FirebaseEngagementUseCase;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

/**
 * No scope and no qualifier are recorded, so every injection through get() runs the module method
 * again instead of reusing an earlier result.
 */
@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class AlbumUseCaseModule_ProvidesAlbumAnalyticsFactory implements Factory<AlbumAnalyticsUseCase> {
  private final Provider<FirebaseEngagementUseCase> firebaseEngagementUseCaseProvider;

  private final Provider<PlayerInteractionsEventAnalytics> playerInteractionsEventAnalyticsProvider;

  public AlbumUseCaseModule_ProvidesAlbumAnalyticsFactory(
      Provider<FirebaseEngagementUseCase> firebaseEngagementUseCaseProvider,
      Provider<PlayerInteractionsEventAnalytics> playerInteractionsEventAnalyticsProvider) {
    this.firebaseEngagementUseCaseProvider = firebaseEngagementUseCaseProvider;
    this.playerInteractionsEventAnalyticsProvider = playerInteractionsEventAnalyticsProvider;
  }

  @Override
  public AlbumAnalyticsUseCase get() {
    // The engagement use case is resolved before the event analytics, following the argument
    // order.
    return providesAlbumAnalytics(firebaseEngagementUseCaseProvider.get(), playerInteractionsEventAnalyticsProvider.get());
  }

  public static AlbumUseCaseModule_ProvidesAlbumAnalyticsFactory create(
      Provider<FirebaseEngagementUseCase> firebaseEngagementUseCaseProvider,
      Provider<PlayerInteractionsEventAnalytics> playerInteractionsEventAnalyticsProvider) {
    return new AlbumUseCaseModule_ProvidesAlbumAnalyticsFactory(firebaseEngagementUseCaseProvider, playerInteractionsEventAnalyticsProvider);
  }

  public static AlbumAnalyticsUseCase providesAlbumAnalytics(
      FirebaseEngagementUseCase firebaseEngagementUseCase,
      PlayerInteractionsEventAnalytics playerInteractionsEventAnalytics) {
    // A null from the module method is turned into a NullPointerException here instead of being
    // injected.
    return Preconditions.checkNotNullFromProvides(AlbumUseCaseModule.INSTANCE.providesAlbumAnalytics(firebaseEngagementUseCase, playerInteractionsEventAnalytics));
  }
}
