/*
 * Supplies an AlbumDao by taking a DownloadsDatabase from its provider and handing it to
 * AlbumRepoModule.INSTANCE.providesAlbumDao, rejecting a null result.
 */
package com.fenrofen.di.common.database;

import com.alrarix.databasemanager.downloads.AlbumDao;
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
public final class AlbumRepoModule_ProvidesAlbumDaoFactory implements Factory<AlbumDao> {
  /**
   * Source of the database; it is read once per get call, so whatever instance it returns decides
   * which database the DAO comes from.
   */
  private final Provider<DownloadsDatabase> appDatabaseProvider;

  public AlbumRepoModule_ProvidesAlbumDaoFactory(
      Provider<DownloadsDatabase> appDatabaseProvider) {
    this.appDatabaseProvider = appDatabaseProvider;
  }

  @Override
  public AlbumDao get() {
    // No caching happens here: each call asks the provider and the module again.
    return providesAlbumDao(appDatabaseProvider.get());
  }

  public static AlbumRepoModule_ProvidesAlbumDaoFactory create(
      Provider<DownloadsDatabase> appDatabaseProvider) {
    return new AlbumRepoModule_ProvidesAlbumDaoFactory(appDatabaseProvider);
  }

  public static AlbumDao providesAlbumDao(DownloadsDatabase appDatabase) {
    // checkNotNullFromProvides throws NullPointerException if the module returns null, so callers
    // never receive a null DAO.
    return Preconditions.checkNotNullFromProvides(AlbumRepoModule.INSTANCE.providesAlbumDao(appDatabase));
  }
}
