/*
 * Creates FollowingPlaylistsViewModel instances in two steps: constructor injection of six
 * dependencies, then field injection of imageManager. get() resolves six providers, builds the
 * view model through newInstance, and only then hands the object to the members injector to set
 * imageManager. As a result, the view model's constructor and initialisers run before imageManager
 * is assigned and cannot rely on it.
 */
package com.fenrofen.presentation.followingplaylists;

import com.fenrofen.data.ApaMetaDataRepository;
import com.fenrofen.data.repository.playlists.PlaylistDownloadRepositoryImpl;
import com.fenrofen.domain.followingplaylists.FollowingPlaylistsUseCase;
import com.fenrofen.domain.repository.onboarding.image_manager.ImageManagerRepository;
import com.fenrofen.domain.usecase.common.analytics.FirebaseEngagementUseCase;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineDispatcher;

@ScopeMetadata
@QualifierMetadata("com.fenrofen.di.common.IODispatcher")
@DaggerGenerated
public final class FollowingPlaylistsViewModel_Factory implements Factory<FollowingPlaylistsViewModel> {
  /**
   * This provider has the same type as imageManagerProvider, but it feeds the constructor
   * argument. Whether both yield the same object depends on how ImageManagerRepository is scoped.
   */
  private final Provider<ImageManagerRepository> imageManagerRepositoryProvider;

  private final Provider<CoroutineDispatcher> dispatcherProvider;

  private final Provider<FollowingPlaylistsUseCase> useCaseProvider;

  private final Provider<FirebaseEngagementUseCase> firebaseEngagementUseCaseProvider;

  private final Provider<ApaMetaDataRepository> apaMetaDataRepositoryProvider;

  private final Provider<PlaylistDownloadRepositoryImpl> playlistDownloadRepositoryImplProvider;

  /**
   * This provider is used only for the imageManager field set after construction, not for any
   * constructor argument.
   */
  private final Provider<ImageManagerRepository> imageManagerProvider;

  public FollowingPlaylistsViewModel_Factory(
      Provider<ImageManagerRepository> imageManagerRepositoryProvider,
      Provider<CoroutineDispatcher> dispatcherProvider,
      Provider<FollowingPlaylistsUseCase> useCaseProvider,
      Provider<FirebaseEngagementUseCase> firebaseEngagementUseCaseProvider,
      Provider<ApaMetaDataRepository> apaMetaDataRepositoryProvider,
      Provider<PlaylistDownloadRepositoryImpl> playlistDownloadRepositoryImplProvider,
      Provider<ImageManagerRepository> imageManagerProvider) {
    this.imageManagerRepositoryProvider = imageManagerRepositoryProvider;
    this.dispatcherProvider = dispatcherProvider;
    this.useCaseProvider = useCaseProvider;
    this.firebaseEngagementUseCaseProvider = firebaseEngagementUseCaseProvider;
    this.apaMetaDataRepositoryProvider = apaMetaDataRepositoryProvider;
    this.playlistDownloadRepositoryImplProvider = playlistDownloadRepositoryImplProvider;
    this.imageManagerProvider = imageManagerProvider;
  }

  @Override
  public FollowingPlaylistsViewModel get() {
    // The six providers are read in constructor-parameter order, and imageManagerProvider is
    // deliberately left out here. An exception from any provider aborts creation before field
    // injection runs.
    FollowingPlaylistsViewModel instance = newInstance(imageManagerRepositoryProvider.get(), dispatcherProvider.get(), useCaseProvider.get(), firebaseEngagementUseCaseProvider.get(), apaMetaDataRepositoryProvider.get(), playlistDownloadRepositoryImplProvider.get());
    // This must run after construction, because the instance has to exist before its field can be
    // written. Without this step, imageManager would stay unassigned on every view model this
    // factory returns.
    FollowingPlaylistsViewModel_MembersInjector.injectImageManager(instance, imageManagerProvider.get());
    return instance;
  }

  public static FollowingPlaylistsViewModel_Factory create(
      Provider<ImageManagerRepository> imageManagerRepositoryProvider,
      Provider<CoroutineDispatcher> dispatcherProvider,
      Provider<FollowingPlaylistsUseCase> useCaseProvider,
      Provider<FirebaseEngagementUseCase> firebaseEngagementUseCaseProvider,
      Provider<ApaMetaDataRepository> apaMetaDataRepositoryProvider,
      Provider<PlaylistDownloadRepositoryImpl> playlistDownloadRepositoryImplProvider,
      Provider<ImageManagerRepository> imageManagerProvider) {
    // Both ImageManagerRepository providers share a type, so passing them in swapped positions
    // would still compile. Keep the order aligned with the constructor.
    return new FollowingPlaylistsViewModel_Factory(imageManagerRepositoryProvider, dispatcherProvider, useCaseProvider, firebaseEngagementUseCaseProvider, apaMetaDataRepositoryProvider, playlistDownloadRepositoryImplProvider, imageManagerProvider);
  }

  /**
   * Performs only constructor injection. Callers that use this directly must set imageManager
   * themselves, for example with FollowingPlaylistsViewModel_MembersInjector.injectImageManager.
   */
  public static FollowingPlaylistsViewModel newInstance(
      ImageManagerRepository imageManagerRepository, CoroutineDispatcher dispatcher,
      FollowingPlaylistsUseCase fpuc, FirebaseEngagementUseCase feuc,
      ApaMetaDataRepository apaMetaDataRepository,
      PlaylistDownloadRepositoryImpl playlistDownloadRepositoryImpl) {
    return new FollowingPlaylistsViewModel(imageManagerRepository, dispatcher, fpuc, feuc, apaMetaDataRepository, playlistDownloadRepositoryImpl);
  }
}
