/*
 * Builds a MakeArtistsFavouriteUseCase from four dependencies: a metadata repository, two
 * artist-favourite task objects and a RequestMusicManager. The constructor only stores the four
 * providers, and nothing is resolved until get(). get() pulls one instance from each provider and
 * passes them to RecommendationsUseCaseModule.INSTANCE through the static provide method. The
 * static method can also be called directly with ready-made objects, skipping the providers.
 */
package com.fenrofen.di.use_cases;

import com.alrarix.managers.request.RequestMusicManager;
import com.alrarix.managers.request.tasks.AddFavouriteArtistTask;
import com.fenrofen.data.ApaMetaDataRepository;
import com.fenrofen.data.tasks.FavoriteArtistTask;
import com.fenrofen.domain.recommendations.MakeArtistsFavouriteUseCase;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata("dagger.hilt.android.scopes.ViewModelScoped")
@QualifierMetadata
@DaggerGenerated
public final class RecommendationsUseCaseModule_ProvideMakeArtistsFavouriteUseCaseImplFactory implements Factory<MakeArtistsFavouriteUseCase> {
  /**
   * Providers are stored rather than instances, so building the factory does not resolve any
   * dependency, and each get() asks for them again.
   */
  private final Provider<ApaMetaDataRepository> apaRepositoryProvider;

  private final Provider<AddFavouriteArtistTask> addFavouriteArtistTaskProvider;

  private final Provider<FavoriteArtistTask> favoriteArtistsTaskProvider;

  private final Provider<RequestMusicManager> requestMusicManagerProvider;

  public RecommendationsUseCaseModule_ProvideMakeArtistsFavouriteUseCaseImplFactory(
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
  public MakeArtistsFavouriteUseCase get() {
    // Java evaluates arguments left to right, so the repository is requested first and the
    // RequestMusicManager last. A provider that throws stops construction before the later
    // providers are touched.
    return provideMakeArtistsFavouriteUseCaseImpl(apaRepositoryProvider.get(), addFavouriteArtistTaskProvider.get(), favoriteArtistsTaskProvider.get(), requestMusicManagerProvider.get());
  }

  /**
   * AddFavouriteArtistTask and FavoriteArtistTask are distinct types, so swapping their providers
   * here fails at compile time.
   */
  public static RecommendationsUseCaseModule_ProvideMakeArtistsFavouriteUseCaseImplFactory create(
      Provider<ApaMetaDataRepository> apaRepositoryProvider,
      Provider<AddFavouriteArtistTask> addFavouriteArtistTaskProvider,
      Provider<FavoriteArtistTask> favoriteArtistsTaskProvider,
      Provider<RequestMusicManager> requestMusicManagerProvider) {
    return new RecommendationsUseCaseModule_ProvideMakeArtistsFavouriteUseCaseImplFactory(apaRepositoryProvider, addFavouriteArtistTaskProvider, favoriteArtistsTaskProvider, requestMusicManagerProvider);
  }

  public static MakeArtistsFavouriteUseCase provideMakeArtistsFavouriteUseCaseImpl(
      ApaMetaDataRepository apaRepository, AddFavouriteArtistTask addFavouriteArtistTask,
      FavoriteArtistTask favoriteArtistsTask, RequestMusicManager requestMusicManager) {
    // A null from the module method is turned into a NullPointerException instead of being
    // returned.
    return Preconditions.checkNotNullFromProvides(RecommendationsUseCaseModule.INSTANCE.provideMakeArtistsFavouriteUseCaseImpl(apaRepository, addFavouriteArtistTask, favoriteArtistsTask, requestMusicManager));
  }
}
