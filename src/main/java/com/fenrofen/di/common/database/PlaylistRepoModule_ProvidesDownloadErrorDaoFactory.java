/*
 * Supplies a DownloadErrorDao by pulling a DownloadsDatabase from its provider and passing it to
 * PlaylistRepoModule.INSTANCE.providesDownloadErrorDao.
 */
package com.fenrofen.di.common.database;

import com.alrarix.databasemanager.downloads.DownloadErrorDao;
import com.alrarix.databasemanager.downloads.DownloadsDatabase;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class PlaylistRepoModule_ProvidesDownloadErrorDaoFactory implements Factory<DownloadErrorDao> {
  /**
   * Holds a DownloadsDatabase provider, which is queried once per get call.
   */
  private final Provider<DownloadsDatabase> appDatabaseProvider;

  public PlaylistRepoModule_ProvidesDownloadErrorDaoFactory(
      Provider<DownloadsDatabase> appDatabaseProvider) {
    this.appDatabaseProvider = appDatabaseProvider;
  }

  @Override
  public DownloadErrorDao get() {
    // Nothing is cached, so two calls ask the module twice and may get two different DAO objects.
    return providesDownloadErrorDao(appDatabaseProvider.get());
  }

  public static PlaylistRepoModule_ProvidesDownloadErrorDaoFactory create(
      Provider<DownloadsDatabase> appDatabaseProvider) {
    return new PlaylistRepoModule_ProvidesDownloadErrorDaoFactory(appDatabaseProvider);
  }

  public static DownloadErrorDao providesDownloadErrorDao(DownloadsDatabase appDatabase) {
    // A null from the module becomes a NullPointerException here.
    return Preconditions.checkNotNullFromProvides(PlaylistRepoModule.INSTANCE.providesDownloadErrorDao(appDatabase));
  }
}
