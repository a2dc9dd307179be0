/*
 * Supplies a RecentlyPlayedDao via RecentlyPlayedRepoModule.INSTANCE.providesRecentlyPlayedDao,
 * drawing on the AppDatabase rather than the DownloadsDatabase that the download DAO factories
 * use.
 */
package com.fenrofen.di.common.database;

import com.alrarix.databasemanager.AppDatabase;
import com.alrarix.databasemanager.recently_played.RecentlyPlayedDao;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class RecentlyPlayedRepoModule_ProvidesRecentlyPlayedDaoFactory implements Factory<RecentlyPlayedDao> {
  /**
   * Provides the AppDatabase, which is read once per get call.
   */
  private final Provider<AppDatabase> appDatabaseProvider;

  public RecentlyPlayedRepoModule_ProvidesRecentlyPlayedDaoFactory(
      Provider<AppDatabase> appDatabaseProvider) {
    this.appDatabaseProvider = appDatabaseProvider;
  }

  @Override
  public RecentlyPlayedDao get() {
    // Each call asks the provider and the module again; this class holds no cached DAO.
    return providesRecentlyPlayedDao(appDatabaseProvider.get());
  }

  public static RecentlyPlayedRepoModule_ProvidesRecentlyPlayedDaoFactory create(
      Provider<AppDatabase> appDatabaseProvider) {
    return new RecentlyPlayedRepoModule_ProvidesRecentlyPlayedDaoFactory(appDatabaseProvider);
  }

  public static RecentlyPlayedDao providesRecentlyPlayedDao(AppDatabase appDatabase) {
    // Throws NullPointerException if the module returns null, so a missing DAO fails at injection
    // rather than later.
    return Preconditions.checkNotNullFromProvides(RecentlyPlayedRepoModule.INSTANCE.providesRecentlyPlayedDao(appDatabase));
  }
}
