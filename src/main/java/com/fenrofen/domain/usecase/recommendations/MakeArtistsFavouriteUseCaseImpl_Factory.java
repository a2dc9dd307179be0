/*
 * Builds MakeArtistsFavouriteUseCaseImpl objects for Dagger from four providers: the metadata
 * repository, two artist-favourite task types from different packages and the music request
 * manager. The providers are captured by create or the constructor and left untouched until get,
 * which resolves them in field order and passes the results to newInstance. The factory keeps no
 * built object, so each get returns a new use case.
 */
package com.fenrofen.domain.usecase.recommendations;

import com.alrarix.managers.request.RequestMusicManager;
import com.alrarix.managers.request.tasks.AddFavouriteArtistTask;
import com.fenrofen.data.ApaMetaDataRepository;
import com.fenrofen.data.tasks.FavoriteArtistTask;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class MakeArtistsFavouriteUseCaseImpl_Factory implements Factory<MakeArtistsFavouriteUseCaseImpl> {
  private final Provider<ApaMetaDataRepository> apaRepositoryProvider;

  // AddFavouriteArtistTask and the FavoriteArtistTask below are imported from different packages
  // and held in separate providers; keep them in these positions when editing the argument lists.
  private final Provider<AddFavouriteArtistTask> addFavouriteArtistTaskProvider;

  private final Provider<FavoriteArtistTask> favoriteArtistsTaskProvider;

  private final Provider<RequestMusicManager> requestMusicManagerProvider;

  public MakeArtistsFavouriteUseCaseImpl_Factory(
      Provider<ApaMetaDataRepository> apaRepositoryProvider,
      Provider<AddFavouriteArtistTask> addFavouriteArtistTaskProvider,
      Provider<FavoriteArtistTask> favoriteArtistsTaskProvider,
      Provider<RequestMusicManager> requestMusicManagerProvider) {
    this.apaRepositoryProvider = apaRepositoryProvider;
    this.addFavouriteArtistTaskProvider = addFavouriteArtistTaskProvider;
    this.favoriteArtistsTaskProvider = favoriteArtistsTaskProvider;
    this.requestMusicManagerProvider = requestMusicManagerProvider;
  }

  @Override
  public MakeArtistsFavouriteUseCaseImpl get() {
    // The four providers are queried left to right; if one throws, the later ones are not resolved
    // and no use case is created.
    return newInstance(apaRepositoryProvider.get(), addFavouriteArtistTaskProvider.get(), favoriteArtistsTaskProvider.get(), requestMusicManagerProvider.get());
  }

  public static MakeArtistsFavouriteUseCaseImpl_Factory create(
      Provider<ApaMetaDataRepository> apaRepositoryProvider,
      Provider<AddFavouriteArtistTask> addFavouriteArtistTaskProvider,
      Provider<FavoriteArtistTask> favoriteArtistsTaskProvider,
      Provider<RequestMusicManager> requestMusicManagerProvider) {
    return new MakeArtistsFavouriteUseCaseImpl_Factory(apaRepositoryProvider, addFavouriteArtistTaskProvider, favoriteArtistsTaskProvider, requestMusicManagerProvider);
  }

  // Lets callers construct the use case directly from dependencies already resolved, in the same
  // order that get uses.
  public static MakeArtistsFavouriteUseCaseImpl newInstance(
      ApaMetaDataRepository apaRepository, AddFavouriteArtistTask addFavouriteArtistTask,
      FavoriteArtistTask favoriteArtistsTask, RequestMusicManager requestMusicManager) {
    return new MakeArtistsFavouriteUseCaseImpl(apaRepository, addFavouriteArtistTask, favoriteArtistsTask, requestMusicManager);
  }
}
