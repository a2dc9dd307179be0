/*
 * Supplies RecentlyPlayedUseCaseImpl objects to Dagger from a single RecentlyPlayedRepository
 * provider. create stores the provider, get resolves it, and newInstance passes the repository to
 * the use case constructor.
 */
package com.fenrofen.domain.usecase.recentlyplayed;

import com.alrarix.recently_played.RecentlyPlayedRepository;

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
public final class RecentlyPlayedUseCaseImpl_Factory implements Factory<RecentlyPlayedUseCaseImpl> {
  private final Provider<RecentlyPlayedRepository> recentlyPlayedRepositoryProvider;

  public RecentlyPlayedUseCaseImpl_Factory(
      Provider<RecentlyPlayedRepository> recentlyPlayedRepositoryProvider) {
    this.recentlyPlayedRepositoryProvider = recentlyPlayedRepositoryProvider;
  }

  @Override
  public RecentlyPlayedUseCaseImpl get() {
    // Each call resolves the provider again and returns a new use case, since the factory holds
    // only the provider.
    return newInstance(recentlyPlayedRepositoryProvider.get());
  }

  public static RecentlyPlayedUseCaseImpl_Factory create(
      Provider<RecentlyPlayedRepository> recentlyPlayedRepositoryProvider) {
    return new RecentlyPlayedUseCaseImpl_Factory(recentlyPlayedRepositoryProvider);
  }

  // Used when the repository is already available, which avoids a provider lookup.
  public static RecentlyPlayedUseCaseImpl newInstance(
      RecentlyPlayedRepository recentlyPlayedRepository) {
    return new RecentlyPlayedUseCaseImpl(recentlyPlayedRepository);
  }
}
