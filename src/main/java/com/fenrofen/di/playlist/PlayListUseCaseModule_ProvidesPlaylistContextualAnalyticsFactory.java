/*
 * Supplies PlaylistDialogAnalyticUseCase, built by PlayListUseCaseModule's
 * providesPlaylistContextualAnalytics from a single FirebaseEngagementUseCase. get() resolves the
 * provider each time and goes through the static method. Callers that use the static method
 * directly skip the provider but keep its null check.
 */
package com.fenrofen.di.playlist;

import com.fenrofen.domain.dialog.PlaylistDialogAnalyticUseCase;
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
public final class PlayListUseCaseModule_ProvidesPlaylistContextualAnalyticsFactory implements Factory<PlaylistDialogAnalyticUseCase> {
  private final Provider<FirebaseEngagementUseCase> firebaseEngagementUseCaseProvider;

  public PlayListUseCaseModule_ProvidesPlaylistContextualAnalyticsFactory(
      Provider<FirebaseEngagementUseCase> firebaseEngagementUseCaseProvider) {
    this.firebaseEngagementUseCaseProvider = firebaseEngagementUseCaseProvider;
  }

  @Override
  public PlaylistDialogAnalyticUseCase get() {
    // Nothing is cached, so two get() calls invoke the module method twice and can yield two
    // different use case objects, depending on that method.
    return providesPlaylistContextualAnalytics(firebaseEngagementUseCaseProvider.get());
  }

  public static PlayListUseCaseModule_ProvidesPlaylistContextualAnalyticsFactory create(
      Provider<FirebaseEngagementUseCase> firebaseEngagementUseCaseProvider) {
    return new PlayListUseCaseModule_ProvidesPlaylistContextualAnalyticsFactory(firebaseEngagementUseCaseProvider);
  }

  public static PlaylistDialogAnalyticUseCase providesPlaylistContextualAnalytics(
      FirebaseEngagementUseCase firebaseEngagementUseCase) {
    return Preconditions.checkNotNullFromProvides(PlayListUseCaseModule.INSTANCE.providesPlaylistContextualAnalytics(firebaseEngagementUseCase));
  }
}
