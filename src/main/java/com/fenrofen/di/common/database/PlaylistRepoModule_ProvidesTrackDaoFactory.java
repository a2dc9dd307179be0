/*
 * Supplies a TrackDao by passing a DownloadsDatabase from its provider to
 * PlaylistRepoModule.INSTANCE.providesTrackDao and rejecting a null result.
 */
package com.fenrofen.di.common.database;

import com.alrarix.databasemanager.downloads.DownloadsDatabase;
import com.alrarix.databasemanager.downloads.TrackDao;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class PlaylistRepoModule_ProvidesTrackDaoFactory implements Factory<TrackDao> {
  /**
   * Resolved only inside get, so building the factory does not touch the database.
   */
  private final Provider<DownloadsDatabase> appDatabaseProvider;

  public PlaylistRepoModule_ProvidesTrackDaoFactory(
      Provider<DownloadsDatabase> appDatabaseProvider) {
    this.appDatabaseProvider = appDatabaseProvider;
  }

  @Override
  public TrackDao get() {
    // No instance is kept; every call goes through the provider and the module again.
    return providesTrackDao(appDatabaseProvider.get());
  }

  public static PlaylistRepoModule_ProvidesTrackDaoFactory create(
      Provider<DownloadsDatabase> appDatabaseProvider) {
    return new PlaylistRepoModule_ProvidesTrackDaoFactory(appDatabaseProvider);
  }

  public static TrackDao providesTrackDao(DownloadsDatabase appDatabase) {
    // A null from the module makes checkNotNullFromProvides throw NullPointerException.
    return Preconditions.checkNotNullFromProvides(PlaylistRepoModule.INSTANCE.providesTrackDao(appDatabase));
  }
}
