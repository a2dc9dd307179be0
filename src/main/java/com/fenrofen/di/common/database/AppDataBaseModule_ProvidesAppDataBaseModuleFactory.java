/*
 * Supplies the AppDatabase by passing a Context to
 * AppDataBaseModule.INSTANCE.providesAppDataBaseModule and rejecting a null result.
 */
package com.fenrofen.di.common.database;

import android.content.Context;

import com.alrarix.databasemanager.AppDatabase;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

/**
 * The qualifier metadata marks the Context dependency as the application context, so the provider
 * wired into this factory must supply that binding.
 */
@ScopeMetadata
@QualifierMetadata("dagger.hilt.android.qualifiers.ApplicationContext")
@DaggerGenerated
public final class AppDataBaseModule_ProvidesAppDataBaseModuleFactory implements Factory<AppDatabase> {
  private final Provider<Context> contextProvider;

  public AppDataBaseModule_ProvidesAppDataBaseModuleFactory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public AppDatabase get() {
    // Reads the Context and calls the module on every invocation; this class keeps no instance of
    // its own.
    return providesAppDataBaseModule(contextProvider.get());
  }

  public static AppDataBaseModule_ProvidesAppDataBaseModuleFactory create(
      Provider<Context> contextProvider) {
    return new AppDataBaseModule_ProvidesAppDataBaseModuleFactory(contextProvider);
  }

  public static AppDatabase providesAppDataBaseModule(Context context) {
    return Preconditions.checkNotNullFromProvides(AppDataBaseModule.INSTANCE.providesAppDataBaseModule(context));
  }
}
