/*
 * Provides GetAppTopsTopPlaylistsTask objects by handing an application Context to
 * GetAppTopsTopPlaylistsTaskModule's shared INSTANCE. The factory is created once with a Context
 * provider, and every later get() resolves the Context afresh and routes it through the static
 * provider method. That static method can also be called directly with a Context already in hand.
 */
package com.fenrofen.di.common;

import android.content.Context;

import com.alrarix.managers.request.tasks.GetAppTopsTopPlaylistsTask;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

/**
 * Records the Hilt ApplicationContext qualifier on the Context dependency.
 */
@QualifierMetadata("dagger.hilt.android.qualifiers.ApplicationContext")
@DaggerGenerated
@ScopeMetadata
public final class GetAppTopsTopPlaylistsTaskModule_ProvidesGetAppTopsTopPlaylistsTaskModuleFactory implements Factory<GetAppTopsTopPlaylistsTask> {
  private final Provider<Context> contextProvider;

  public GetAppTopsTopPlaylistsTaskModule_ProvidesGetAppTopsTopPlaylistsTaskModuleFactory(
      Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public GetAppTopsTopPlaylistsTask get() {
    return providesGetAppTopsTopPlaylistsTaskModule(contextProvider.get());
  }

  public static GetAppTopsTopPlaylistsTaskModule_ProvidesGetAppTopsTopPlaylistsTaskModuleFactory create(
      Provider<Context> contextProvider) {
    return new GetAppTopsTopPlaylistsTaskModule_ProvidesGetAppTopsTopPlaylistsTaskModuleFactory(contextProvider);
  }

  public static GetAppTopsTopPlaylistsTask providesGetAppTopsTopPlaylistsTaskModule(
      Context context) {
    // Fails with NullPointerException when the module yields null.
    return Preconditions.checkNotNullFromProvides(GetAppTopsTopPlaylistsTaskModule.INSTANCE.providesGetAppTopsTopPlaylistsTaskModule(context));
  }
}
