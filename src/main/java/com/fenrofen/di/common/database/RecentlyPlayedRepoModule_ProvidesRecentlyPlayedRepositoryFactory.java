/*
 * Builds a RecentlyPlayedRepository from a single RecentlyPlayedDao, which it pulls from its
 * provider on each get call and passes to
 * RecentlyPlayedRepoModule.INSTANCE.providesRecentlyPlayedRepository.
 */
package com.fenrofen.di.common.database;

import com.alrarix.databasemanager.recently_played.RecentlyPlayedDao;
import com.fenrofen.data.RecentlyPlayedRepository;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class RecentlyPlayedRepoModule_ProvidesRecentlyPlayedRepositoryFactory implements Factory<RecentlyPlayedRepository> {
  /**
   * The only dependency, kept unresolved until get runs.
   */
  private final Provider<RecentlyPlayedDao> daoProvider;

  public RecentlyPlayedRepoModule_ProvidesRecentlyPlayedRepositoryFactory(
      Provider<RecentlyPlayedDao> daoProvider) {
    this.daoProvider = daoProvider;
  }

  @Override
  public RecentlyPlayedRepository get() {
    // Nothing is cached, so each call may yield a new repository from the module.
    return providesRecentlyPlayedRepository(daoProvider.get());
  }

  public static RecentlyPlayedRepoModule_ProvidesRecentlyPlayedRepositoryFactory create(
      Provider<RecentlyPlayedDao> daoProvider) {
    return new RecentlyPlayedRepoModule_ProvidesRecentlyPlayedRepositoryFactory(daoProvider);
  }

  public static RecentlyPlayedRepository providesRecentlyPlayedRepository(RecentlyPlayedDao dao) {
    // Callable directly with a DAO in hand; a null from the module raises NullPointerException.
    return Preconditions.checkNotNullFromProvides(RecentlyPlayedRepoModule.INSTANCE.providesRecentlyPlayedRepository(dao));
  }
}
