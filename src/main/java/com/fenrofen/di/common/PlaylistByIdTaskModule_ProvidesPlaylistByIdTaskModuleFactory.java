/*
 * Supplies PlaylistByIdTask objects: get() resolves the qualified application Context and passes
 * it to PlaylistByIdTaskModule's shared INSTANCE via the static providesPlaylistByIdTaskModule.
 */
package com.fenrofen.di.common;

import android.content.Context;

import com.alrarix.managers.request.tasks.PlaylistByIdTask;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

/**
 * No scope is recorded, so the factory does not reuse a task between get() calls; any reuse would
 * have to come from the module method itself.
 */
@QualifierMetadata("dagger.hilt.android.qualifiers.ApplicationContext")
@DaggerGenerated
@ScopeMetadata
public final class PlaylistByIdTaskModule_ProvidesPlaylistByIdTaskModuleFactory implements Factory<PlaylistByIdTask> {
  private final Provider<Context> contextProvider;

  public PlaylistByIdTaskModule_ProvidesPlaylistByIdTaskModuleFactory(
      Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public PlaylistByIdTask get() {
    return providesPlaylistByIdTaskModule(contextProvider.get());
  }

  public static PlaylistByIdTaskModule_ProvidesPlaylistByIdTaskModuleFactory create(
      Provider<Context> contextProvider) {
    return new PlaylistByIdTaskModule_ProvidesPlaylistByIdTaskModuleFactory(contextProvider);
  }

  public static PlaylistByIdTask providesPlaylistByIdTaskModule(Context context) {
    // Converts a null module result into NullPointerException before it can reach an injection
    // site.
    return Preconditions.checkNotNullFromProvides(PlaylistByIdTaskModule.INSTANCE.providesPlaylistByIdTaskModule(context));
  }
}
