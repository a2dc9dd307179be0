/*
 * Assembles EditPlaylistDialogOptUseCaseImpl from an ApaMetaDataRepository, a PlaylistsRepository,
 * a UtilUseCase and a CoroutineDispatcher. create or the constructor store one provider for each.
 * get resolves them and passes the values through newInstance to the use case constructor.
 */
package com.fenrofen.domain.usecase.dialog;

import com.alrarix.repository.PlaylistsRepository;
import com.fenrofen.data.ApaMetaDataRepository;
import com.fenrofen.domain.usecase.common.UtilUseCase;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineDispatcher;

/**
 * The MainDispatcher entry means a dependency here is requested with that qualifier, so the
 * component has to provide a binding under it. A plain unqualified binding of the same type would
 * not be used.
 */
@ScopeMetadata
@QualifierMetadata("com.fenrofen.di.common.MainDispatcher")
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava",
    "cast"
})
public final class EditPlaylistDialogOptUseCaseImpl_Factory implements Factory<EditPlaylistDialogOptUseCaseImpl> {
  private final Provider<ApaMetaDataRepository> apaRepositoryProvider;

  private final Provider<PlaylistsRepository> playlistsRepositoryProvider;

  private final Provider<UtilUseCase> utilUseCaseProvider;

  // The dispatcher handed to the use case comes from this provider, so which dispatcher the use
  // case gets is decided entirely by the component's binding.
  private final Provider<CoroutineDispatcher> dispatcherProvider;

  public EditPlaylistDialogOptUseCaseImpl_Factory(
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
  public EditPlaylistDialogOptUseCaseImpl get() {
    // All four providers are resolved on each call, and a new use case is returned every time.
    return newInstance(apaRepositoryProvider.get(), playlistsRepositoryProvider.get(), utilUseCaseProvider.get(), dispatcherProvider.get());
  }

  public static EditPlaylistDialogOptUseCaseImpl_Factory create(
      Provider<ApaMetaDataRepository> apaRepositoryProvider,
      Provider<PlaylistsRepository> playlistsRepositoryProvider,
      Provider<UtilUseCase> utilUseCaseProvider,
      Provider<CoroutineDispatcher> dispatcherProvider) {
    return new EditPlaylistDialogOptUseCaseImpl_Factory(apaRepositoryProvider, playlistsRepositoryProvider, utilUseCaseProvider, dispatcherProvider);
  }

  public static EditPlaylistDialogOptUseCaseImpl newInstance(ApaMetaDataRepository apaRepository,
      PlaylistsRepository playlistsRepository, UtilUseCase utilUseCase,
      CoroutineDispatcher dispatcher) {
    return new EditPlaylistDialogOptUseCaseImpl(apaRepository, playlistsRepository, utilUseCase, dispatcher);
  }
}
