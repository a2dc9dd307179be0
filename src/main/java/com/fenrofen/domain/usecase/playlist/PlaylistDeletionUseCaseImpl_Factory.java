/*
 * Builds PlaylistDeletionUseCaseImpl objects by wiring six providers into its constructor: the
 * player music manager use case, the recently played and favourite songs repositories, the request
 * music manager, the error dialog label use case and an Android Context. The providers are
 * captured once, by create() or the constructor, and get() resolves all six on every call before
 * passing them to newInstance. Nothing is cached here, so two get() calls yield two distinct use
 * case objects, though these may share dependencies if the providers return the same instances.
 */
package com.fenrofen.domain.usecase.playlist;

import android.content.Context;

import com.alrarix.managers.request.RequestMusicManager;
import com.alrarix.repository.interfaces.MyFavoriteSongsRepository;
import com.fenrofen.data.RecentlyPlayedRepository;
import com.fenrofen.domain.usecase.common.ErrorDialogLabelUseCase;
import com.fenrofen.domain.usecase.common.playerManager.PlayerMusicManagerUseCase;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class PlaylistDeletionUseCaseImpl_Factory implements Factory<PlaylistDeletionUseCaseImpl> {
  /**
   * Supplies the PlayerMusicManagerUseCase that newInstance receives as its first argument, under
   * the parameter name playerMusicManagerUseCase.
   */
  private final Provider<PlayerMusicManagerUseCase> playerMusicManagerProvider;

  private final Provider<RecentlyPlayedRepository> recentlyPlayedRepositoryProvider;

  private final Provider<RequestMusicManager> requestMusicManagerProvider;

  private final Provider<ErrorDialogLabelUseCase> errorDialogUseCaseProvider;

  private final Provider<MyFavoriteSongsRepository> myFavoriteSongsRepositoryProvider;

  /**
   * Resolved on each get() like the other providers; the Context it returns goes straight to the
   * use case constructor.
   */
  private final Provider<Context> contextProvider;

  public PlaylistDeletionUseCaseImpl_Factory(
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
  public PlaylistDeletionUseCaseImpl get() {
    // Arguments are evaluated left to right in this fixed order, which matches the six constructor
    // parameters, so any change to the constructor's parameter list must be mirrored here and in
    // newInstance.
    return newInstance(
        playerMusicManagerProvider.get(),
        recentlyPlayedRepositoryProvider.get(),
        requestMusicManagerProvider.get(),
        errorDialogUseCaseProvider.get(),
        myFavoriteSongsRepositoryProvider.get(),
        contextProvider.get());
  }

  public static PlaylistDeletionUseCaseImpl_Factory create(
      Provider<PlayerMusicManagerUseCase> playerMusicManagerProvider,
      Provider<RecentlyPlayedRepository> recentlyPlayedRepositoryProvider,
      Provider<RequestMusicManager> requestMusicManagerProvider,
      Provider<ErrorDialogLabelUseCase> errorDialogUseCaseProvider,
      Provider<MyFavoriteSongsRepository> myFavoriteSongsRepositoryProvider,
      Provider<Context> contextProvider) {
    return new PlaylistDeletionUseCaseImpl_Factory(playerMusicManagerProvider, recentlyPlayedRepositoryProvider, requestMusicManagerProvider, errorDialogUseCaseProvider, myFavoriteSongsRepositoryProvider, contextProvider);
  }

  /**
   * Entry point for callers that already hold all six dependencies; it does not touch the
   * providers.
   */
  public static PlaylistDeletionUseCaseImpl newInstance(
      PlayerMusicManagerUseCase playerMusicManagerUseCase,
      RecentlyPlayedRepository recentlyPlayedRepository, RequestMusicManager requestMusicManager,
      ErrorDialogLabelUseCase errorDialogUseCase,
      MyFavoriteSongsRepository myFavoriteSongsRepository, Context context) {
    return new PlaylistDeletionUseCaseImpl(playerMusicManagerUseCase, recentlyPlayedRepository, requestMusicManager, errorDialogUseCase, myFavoriteSongsRepository, context);
  }
}
