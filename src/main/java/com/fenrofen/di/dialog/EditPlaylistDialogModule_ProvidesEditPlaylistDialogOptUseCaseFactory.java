/*
 * Builds an EditPlaylistDialogOptUseCase from four dependencies: a metadata repository, a
 * playlists repository, a UtilUseCase and a coroutine dispatcher. get() pulls each one from its
 * provider and hands them, in that order, to the provider method on
 * EditPlaylistDialogModule.INSTANCE. The factory stores nothing between calls, so every get()
 * builds a new use case unless whatever holds this factory caches it. Callers that already hold
 * all four objects can call the static method directly and skip the providers.
 */
package com.fenrofen.di.dialog;

import com.alrarix.repository.PlaylistsRepository;
import com.fenrofen.data.ApaMetaDataRepository;
import com.fenrofen.domain.dialog.EditPlaylistDialogOptUseCase;
import com.fenrofen.domain.usecase.common.UtilUseCase;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineDispatcher;

/**
 * The view-model scope and the main-dispatcher qualifier are recorded only as metadata. This class
 * does not enforce the scope. The qualifier tells which dispatcher binding feeds
 * dispatcherProvider.
 */
@ScopeMetadata("dagger.hilt.android.scopes.ViewModelScoped")
@QualifierMetadata("com.fenrofen.di.common.MainDispatcher")
@DaggerGenerated
public final class EditPlaylistDialogModule_ProvidesEditPlaylistDialogOptUseCaseFactory implements Factory<EditPlaylistDialogOptUseCase> {
  private final Provider<ApaMetaDataRepository> apaRepositoryProvider;

  private final Provider<PlaylistsRepository> playlistsRepositoryProvider;

  private final Provider<UtilUseCase> utilUseCaseProvider;

  private final Provider<CoroutineDispatcher> dispatcherProvider;

  public EditPlaylistDialogModule_ProvidesEditPlaylistDialogOptUseCaseFactory(
      Provider<ApaMetaDataRepository> apaRepositoryProvider,
      Provider<PlaylistsRepository> playlistsRepositoryProvider,
      Provider<UtilUseCase> utilUseCaseProvider,
      Provider<CoroutineDispatcher> dispatcherProvider) {
    this.apaRepositoryProvider = apaRepositoryProvider;
    this.playlistsRepositoryProvider = playlistsRepositoryProvider;
    this.utilUseCaseProvider = utilUseCaseProvider;
    this.dispatcherProvider = dispatcherProvider;
  }

  @Override
  public EditPlaylistDialogOptUseCase get() {
    // Each provider is asked again on every call, so unscoped dependencies can also be new
    // instances each time.
    return providesEditPlaylistDialogOptUseCase(apaRepositoryProvider.get(), playlistsRepositoryProvider.get(), utilUseCaseProvider.get(), dispatcherProvider.get());
  }

  public static EditPlaylistDialogModule_ProvidesEditPlaylistDialogOptUseCaseFactory create(
      Provider<ApaMetaDataRepository> apaRepositoryProvider,
      Provider<PlaylistsRepository> playlistsRepositoryProvider,
      Provider<UtilUseCase> utilUseCaseProvider,
      Provider<CoroutineDispatcher> dispatcherProvider) {
    return new EditPlaylistDialogModule_ProvidesEditPlaylistDialogOptUseCaseFactory(apaRepositoryProvider, playlistsRepositoryProvider, utilUseCaseProvider, dispatcherProvider);
  }

  public static EditPlaylistDialogOptUseCase providesEditPlaylistDialogOptUseCase(
      ApaMetaDataRepository apaRepository, PlaylistsRepository playlistsRepository,
      UtilUseCase utilUseCase, CoroutineDispatcher dispatcher) {
    // checkNotNullFromProvides throws a NullPointerException when the module method returns null,
    // so a null use case never reaches a caller.
    return Preconditions.checkNotNullFromProvides(EditPlaylistDialogModule.INSTANCE.providesEditPlaylistDialogOptUseCase(apaRepository, playlistsRepository, utilUseCase, dispatcher));
  }
}
