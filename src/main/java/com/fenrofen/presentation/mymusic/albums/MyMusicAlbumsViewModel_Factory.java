/*
 * Builds MyMusicAlbumsViewModel objects for Dagger from six dependency providers, one of them a
 * coroutine dispatcher. The constructor and create() only store the providers. get() resolves all
 * six and passes the values through newInstance to the view model constructor, giving a new view
 * model on every call. The qualifier metadata names IODispatcher, so the dispatcher comes from the
 * binding under that qualifier, not from a plain CoroutineDispatcher binding.
 */
package com.fenrofen.presentation.mymusic.albums;

import com.fenrofen.data.ApaMetaDataRepository;
import com.fenrofen.data.repository.album.AlbumDownloadRepositoryImpl;
import com.fenrofen.domain.mymusic.albums.AlbumsUseCase;
import com.fenrofen.domain.usecase.common.analytics.FirebaseEngagementUseCase;
import com.fenrofen.presentation.dialog.MyMusicFilterModel;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineDispatcher;

@ScopeMetadata
@QualifierMetadata("com.fenrofen.di.common.IODispatcher")
@DaggerGenerated
public final class MyMusicAlbumsViewModel_Factory implements Factory<MyMusicAlbumsViewModel> {
  /**
   * Filled from the binding under the IODispatcher qualifier named in the class metadata; the view
   * model receives it as its dispatcher argument.
   */
  private final Provider<CoroutineDispatcher> dispatcherProvider;

  private final Provider<AlbumsUseCase> useCaseProvider;

  /**
   * Its type is MyMusicFilterModel, and its value is passed as the filterModel argument of
   * newInstance.
   */
  private final Provider<MyMusicFilterModel> filterViewModelProvider;

  private final Provider<ApaMetaDataRepository> apaMetaDataRepositoryProvider;

  private final Provider<FirebaseEngagementUseCase> firebaseEngagementUseCaseProvider;

  private final Provider<AlbumDownloadRepositoryImpl> albumDownloadRepositoryImplProvider;

  public MyMusicAlbumsViewModel_Factory(Provider<CoroutineDispatcher> dispatcherProvider,
      Provider<AlbumsUseCase> useCaseProvider,
      Provider<MyMusicFilterModel> filterViewModelProvider,
      Provider<ApaMetaDataRepository> apaMetaDataRepositoryProvider,
      Provider<FirebaseEngagementUseCase> firebaseEngagementUseCaseProvider,
      Provider<AlbumDownloadRepositoryImpl> albumDownloadRepositoryImplProvider) {
    this.dispatcherProvider = dispatcherProvider;
    this.useCaseProvider = useCaseProvider;
    this.filterViewModelProvider = filterViewModelProvider;
    this.apaMetaDataRepositoryProvider = apaMetaDataRepositoryProvider;
    this.firebaseEngagementUseCaseProvider = firebaseEngagementUseCaseProvider;
    this.albumDownloadRepositoryImplProvider = albumDownloadRepositoryImplProvider;
  }

  @Override
  public MyMusicAlbumsViewModel get() {
    // Providers are queried left to right in the constructor's parameter order. An exception from
    // any one of them stops construction before the later providers are called.
    return newInstance(dispatcherProvider.get(), useCaseProvider.get(), filterViewModelProvider.get(), apaMetaDataRepositoryProvider.get(), firebaseEngagementUseCaseProvider.get(), albumDownloadRepositoryImplProvider.get());
  }

  /**
   * Only wraps the providers, exactly as the constructor does; nothing is resolved until get().
   */
  public static MyMusicAlbumsViewModel_Factory create(
      Provider<CoroutineDispatcher> dispatcherProvider, Provider<AlbumsUseCase> useCaseProvider,
      Provider<MyMusicFilterModel> filterViewModelProvider,
      Provider<ApaMetaDataRepository> apaMetaDataRepositoryProvider,
      Provider<FirebaseEngagementUseCase> firebaseEngagementUseCaseProvider,
      Provider<AlbumDownloadRepositoryImpl> albumDownloadRepositoryImplProvider) {
    return new MyMusicAlbumsViewModel_Factory(dispatcherProvider, useCaseProvider, filterViewModelProvider, apaMetaDataRepositoryProvider, firebaseEngagementUseCaseProvider, albumDownloadRepositoryImplProvider);
  }

  /**
   * Takes resolved values directly, so the view model can be built without providers. The argument
   * order must stay in step with the MyMusicAlbumsViewModel constructor: dispatcher, use case,
   * filter model, metadata repository, engagement use case, then download repository.
   */
  public static MyMusicAlbumsViewModel newInstance(CoroutineDispatcher dispatcher,
      AlbumsUseCase albumsUseCase, MyMusicFilterModel filterModel,
      ApaMetaDataRepository apaMetaDataRepository,
      FirebaseEngagementUseCase firebaseEngagementUseCase,
      AlbumDownloadRepositoryImpl albumDownloadRepositoryImpl) {
    return new MyMusicAlbumsViewModel(dispatcher, albumsUseCase, filterModel, apaMetaDataRepository, firebaseEngagementUseCase, albumDownloadRepositoryImpl);
  }
}
