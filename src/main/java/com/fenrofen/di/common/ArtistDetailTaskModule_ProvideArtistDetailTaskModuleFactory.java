/*
 * Produces an ArtistDetailTask. The application Context from the stored provider is passed to
 * ArtistDetailTaskModule.INSTANCE.provideArtistDetailTaskModule on each get().
 */
package com.fenrofen.di.common;

import android.content.Context;

import com.alrarix.managers.request.tasks.ArtistDetailTask;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

/**
 * Nothing here is scoped or cached, so each injection point that asks for the task gets the result
 * of a separate module call.
 */
@ScopeMetadata
@QualifierMetadata("dagger.hilt.android.qualifiers.ApplicationContext")
@DaggerGenerated
public final class ArtistDetailTaskModule_ProvideArtistDetailTaskModuleFactory implements Factory<ArtistDetailTask> {
  /**
   * The Context qualified as the application context. It is the factory's only state and is set
   * once, in the constructor.
   */
  private final Provider<Context> contextProvider;

  public ArtistDetailTaskModule_ProvideArtistDetailTaskModuleFactory(
      Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public ArtistDetailTask get() {
    return provideArtistDetailTaskModule(contextProvider.get());
  }

  public static ArtistDetailTaskModule_ProvideArtistDetailTaskModuleFactory create(
      Provider<Context> contextProvider) {
    return new ArtistDetailTaskModule_ProvideArtistDetailTaskModuleFactory(contextProvider);
  }

  public static ArtistDetailTask provideArtistDetailTaskModule(Context context) {
    // A null result from the module method is rejected here with a NullPointerException.
    return Preconditions.checkNotNullFromProvides(ArtistDetailTaskModule.INSTANCE.provideArtistDetailTaskModule(context));
  }
}
