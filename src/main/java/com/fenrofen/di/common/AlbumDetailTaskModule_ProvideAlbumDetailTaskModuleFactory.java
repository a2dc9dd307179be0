/*
 * Produces an AlbumDetailTask. Each get() pulls the application Context from the stored provider
 * and hands it to AlbumDetailTaskModule.INSTANCE.provideAlbumDetailTaskModule.
 */
package com.fenrofen.di.common;

import android.content.Context;

import com.alrarix.managers.request.tasks.AlbumDetailTask;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata
@QualifierMetadata("dagger.hilt.android.qualifiers.ApplicationContext")
@DaggerGenerated
public final class AlbumDetailTaskModule_ProvideAlbumDetailTaskModuleFactory implements Factory<AlbumDetailTask> {
  /**
   * This is the only input the task needs. It is read lazily, inside get(), not when the factory
   * is built.
   */
  private final Provider<Context> contextProvider;

  public AlbumDetailTaskModule_ProvideAlbumDetailTaskModuleFactory(
      Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public AlbumDetailTask get() {
    // No caching happens here: two calls to get() run the module method twice.
    return provideAlbumDetailTaskModule(contextProvider.get());
  }

  public static AlbumDetailTaskModule_ProvideAlbumDetailTaskModuleFactory create(
      Provider<Context> contextProvider) {
    return new AlbumDetailTaskModule_ProvideAlbumDetailTaskModuleFactory(contextProvider);
  }

  public static AlbumDetailTask provideAlbumDetailTaskModule(Context context) {
    // A null task from the module method is turned into a NullPointerException at this point.
    return Preconditions.checkNotNullFromProvides(AlbumDetailTaskModule.INSTANCE.provideAlbumDetailTaskModule(context));
  }
}
