/*
 * Builds PlaylistDeletionUseCase from six dependencies: the player manager use case, the recently
 * played repository, the request manager, the error dialog label use case, the favourite songs
 * repository and an Android Context. The QualifierMetadata names Hilt's ApplicationContext
 * qualifier, which records that the Context drawn on is the application-wide one. get() fetches
 * all six values from their providers, and the static method forwards them to the
 * PlayListUseCaseModule singleton, rejecting a null result. No built object is held between calls.
 */
package com.fenrofen.di.playlist;

import android.content.Context;

import com.alrarix.managers.request.RequestMusicManager;
import com.alrarix.repository.interfaces.MyFavoriteSongsRepository;
import com.fenrofen.data.RecentlyPlayedRepository;
import com.fenrofen.domain.playlist.PlaylistDeletionUseCase;
import com.fenrofen.domain.usecase.common.ErrorDialogLabelUseCase;
import com.fenrofen.domain.usecase.common.playerManager.PlayerMusicManagerUseCase;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata
@QualifierMetadata("dagger.hilt.android.qualifiers.ApplicationContext")
@DaggerGenerated
public final class PlayListUseCaseModule_ProvidePlaylistDeletionUseCaseFactory implements Factory<PlaylistDeletionUseCase> {
  private final Provider<PlayerMusicManagerUseCase> playerMusicManagerProvider;

  private final Provider<RecentlyPlayedRepository> recentlyPlayedRepositoryProvider;

  private final Provider<RequestMusicManager> requestMusicManagerProvider;

  private final Provider<ErrorDialogLabelUseCase> errorDialogUseCaseProvider;

  private final Provider<MyFavoriteSongsRepository> myFavoriteSongsRepositoryProvider;

  /**
   * This Context is bound under the ApplicationContext qualifier, so it lives as long as the
   * application, and holding it in the use case does not keep an activity alive.
   */
  private final Provider<Context> contextProvider;

  /**
   * Parameter order here, in create() and in providePlaylistDeletionUseCase must stay in step;
   * each parameter has a distinct type, so a mismatch shows up as a compile error.
   */
  public PlayListUseCaseModule_ProvidePlaylistDeletionUseCaseFactory(
      Provider<PlayerMusicManagerUseCase> playerMusicManagerProvider,
      Provider<RecentlyPlayedRepository> recentlyPlayedRepositoryProvider,
      Provider<RequestMusicManager> requestMusicManagerProvider,
      Provider<ErrorDialogLabelUseCase> errorDialogUseCaseProvider,
      Provider<MyFavoriteSongsRepository> myFavoriteSongsRepositoryProvider,
      Provider<Context> contextProvider) {
    this.playerMusicManagerProvider = playerMusicManagerProvider;
    this.recentlyPlayedRepositoryProvider = recentlyPlayedRepositoryProvider;
    this.requestMusicManagerProvider = requestMusicManagerProvider;
    this.errorDialogUseCaseProvider = errorDialogUseCaseProvider;
    this.myFavoriteSongsRepositoryProvider = myFavoriteSongsRepositoryProvider;
    this.contextProvider = contextProvider;
  }

  @Override
  public PlaylistDeletionUseCase get() {
    // The providers are called left to right; a failure in any one stops the rest and leaves no
    // use case built.
    return providePlaylistDeletionUseCase(playerMusicManagerProvider.get(), recentlyPlayedRepositoryProvider.get(), requestMusicManagerProvider.get(), errorDialogUseCaseProvider.get(), myFavoriteSongsRepositoryProvider.get(), contextProvider.get());
  }

  public static PlayListUseCaseModule_ProvidePlaylistDeletionUseCaseFactory create(
      Provider<PlayerMusicManagerUseCase> playerMusicManagerProvider,
      Provider<RecentlyPlayedRepository> recentlyPlayedRepositoryProvider,
      Provider<RequestMusicManager> requestMusicManagerProvider,
      Provider<ErrorDialogLabelUseCase> errorDialogUseCaseProvider,
      Provider<MyFavoriteSongsRepository> myFavoriteSongsRepositoryProvider,
      Provider<Context> contextProvider) {
    return new PlayListUseCaseModule_ProvidePlaylistDeletionUseCaseFactory(playerMusicManagerProvider, recentlyPlayedRepositoryProvider, requestMusicManagerProvider, errorDialogUseCaseProvider, myFavoriteSongsRepositoryProvider, contextProvider);
  }

  public static PlaylistDeletionUseCase providePlaylistDeletionUseCase(
      PlayerMusicManagerUseCase playerMusicManager,
      RecentlyPlayedRepository recentlyPlayedRepository, RequestMusicManager requestMusicManager,
      ErrorDialogLabelUseCase errorDialogUseCase,
      MyFavoriteSongsRepository myFavoriteSongsRepository, Context context) {
    return Preconditions.checkNotNullFromProvides(PlayListUseCaseModule.INSTANCE.providePlaylistDeletionUseCase(playerMusicManager, recentlyPlayedRepository, requestMusicManager, errorDialogUseCase, myFavoriteSongsRepository, context));
  }
}
