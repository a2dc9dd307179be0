/*
 * Supplies a PlaylistDao from a DownloadsDatabase through
 * PlaylistRepoModule.INSTANCE.providesPlaylistDao, refusing a null result.
 */
package com.fenrofen.di.common.database;

import com.alrarix.databasemanager.downloads.DownloadsDatabase;
import com.alrarix.databasemanager.downloads.PlaylistDao;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class PlaylistRepoModule_ProvidesPlaylistDaoFactory implements Factory<PlaylistDao> {
  /**
   * The database is looked up only when get runs, never at construction.
   */
  private final Provider<DownloadsDatabase> appDatabaseProvider;

  public PlaylistRepoModule_ProvidesPlaylistDaoFactory(
      Provider<DownloadsDatabase> appDatabaseProvider) {
    this.appDatabaseProvider = appDatabaseProvider;
  }

  @Override
  public PlaylistDao get() {
    // Each call queries the provider and the module afresh; this class keeps no instance of its
    // own.
    return providesPlaylistDao(appDatabaseProvider.get());
  }

  public static PlaylistRepoModule_ProvidesPlaylistDaoFactory create(
      Provider<DownloadsDatabase> appDatabaseProvider) {
    return new PlaylistRepoModule_ProvidesPlaylistDaoFactory(appDatabaseProvider);
  }

  public static PlaylistDao providesPlaylistDao(DownloadsDatabase appDatabase) {
    // checkNotNullFromProvides throws NullPointerException if the module returns null.
    return Preconditions.checkNotNullFromProvides(PlaylistRepoModule.INSTANCE.providesPlaylistDao(appDatabase));
  }
}
