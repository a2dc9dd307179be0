/*
 * Supplies a DownloadsDatabase, the type that the album, playlist, track and download-error DAO
 * factories here take, by passing a Context to
 * DownloadDataBaseModule.INSTANCE.providesDownloadDataBaseModule.
 */
package com.fenrofen.di.common.database;

import android.content.Context;

import com.alrarix.databasemanager.downloads.DownloadsDatabase;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

/**
 * Like the AppDatabase factory, this one records that its Context must be the application-context
 * binding.
 */
@ScopeMetadata
@QualifierMetadata("dagger.hilt.android.qualifiers.ApplicationContext")
@DaggerGenerated
public final class DownloadDataBaseModule_ProvidesDownloadDataBaseModuleFactory implements Factory<DownloadsDatabase> {
  private final Provider<Context> contextProvider;

  public DownloadDataBaseModule_ProvidesDownloadDataBaseModuleFactory(
      Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public DownloadsDatabase get() {
    // Forwards to the static method on every call, which throws NullPointerException if the module
    // yields null.
    return providesDownloadDataBaseModule(contextProvider.get());
  }

  public static DownloadDataBaseModule_ProvidesDownloadDataBaseModuleFactory create(
      Provider<Context> contextProvider) {
    return new DownloadDataBaseModule_ProvidesDownloadDataBaseModuleFactory(contextProvider);
  }

  public static DownloadsDatabase providesDownloadDataBaseModule(Context context) {
    return Preconditions.checkNotNullFromProvides(DownloadDataBaseModule.INSTANCE.providesDownloadDataBaseModule(context));
  }
}
