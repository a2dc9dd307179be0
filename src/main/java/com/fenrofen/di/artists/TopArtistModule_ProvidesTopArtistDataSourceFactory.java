/*
 * Supplies a TopArtistDataSource built on a TopArtistPagingRepository. get reads the paging
 * repository provider and forwards it to TopArtistModule through the static provide method, which
 * throws on a null return. The repository can come from the paging repository factory below.
 */
package com.fenrofen.di.artists;

import com.fenrofen.domain.artists.TopArtistPagingRepository;
import com.fenrofen.domain.usecase.artists.TopArtistDataSource;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

/**
 * The metadata declares a ViewModel scope and no qualifier, since the repository dependency is
 * unqualified.
 */
@ScopeMetadata("dagger.hilt.android.scopes.ViewModelScoped")
@QualifierMetadata
@DaggerGenerated
public final class TopArtistModule_ProvidesTopArtistDataSourceFactory implements Factory<TopArtistDataSource> {
  private final Provider<TopArtistPagingRepository> topArtistPagingRepoProvider;

  public TopArtistModule_ProvidesTopArtistDataSourceFactory(
      Provider<TopArtistPagingRepository> topArtistPagingRepoProvider) {
    this.topArtistPagingRepoProvider = topArtistPagingRepoProvider;
  }

  /**
   * Every call resolves the repository and invokes the module again; the factory holds no data
   * source.
   */
  @Override
  public TopArtistDataSource get() {
    return providesTopArtistDataSource(topArtistPagingRepoProvider.get());
  }

  public static TopArtistModule_ProvidesTopArtistDataSourceFactory create(
      Provider<TopArtistPagingRepository> topArtistPagingRepoProvider) {
    return new TopArtistModule_ProvidesTopArtistDataSourceFactory(topArtistPagingRepoProvider);
  }

  /**
   * A null data source from the module makes checkNotNullFromProvides throw a
   * NullPointerException.
   */
  public static TopArtistDataSource providesTopArtistDataSource(
      TopArtistPagingRepository topArtistPagingRepo) {
    return Preconditions.checkNotNullFromProvides(TopArtistModule.INSTANCE.providesTopArtistDataSource(topArtistPagingRepo));
  }
}
