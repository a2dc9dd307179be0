/*
 * Supplies TopArtistDataSource objects by wrapping the paging repository provider. Each call to
 * get() resolves that provider once and forwards the result to newInstance.
 */
package com.fenrofen.domain.usecase.artists;

import com.fenrofen.domain.artists.TopArtistPagingRepository;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class TopArtistDataSource_Factory implements Factory<TopArtistDataSource> {
  private final Provider<TopArtistPagingRepository> topArtistPagingRepoProvider;

  public TopArtistDataSource_Factory(Provider<TopArtistPagingRepository> topArtistPagingRepoProvider) {
    this.topArtistPagingRepoProvider = topArtistPagingRepoProvider;
  }

  @Override
  public TopArtistDataSource get() {
    // A new TopArtistDataSource is built on every call, and the factory never caches it. Any
    // sharing of the repository comes only from its provider.
    return newInstance(topArtistPagingRepoProvider.get());
  }

  public static TopArtistDataSource_Factory create(
      Provider<TopArtistPagingRepository> topArtistPagingRepoProvider) {
    return new TopArtistDataSource_Factory(topArtistPagingRepoProvider);
  }

  public static TopArtistDataSource newInstance(TopArtistPagingRepository topArtistPagingRepo) {
    // Lets callers that already hold a paging repository build the data source directly, without
    // going through a provider.
    return new TopArtistDataSource(topArtistPagingRepo);
  }
}
