/*
 * Supplies a FavoriteArtistTask. Each get() reads the application Context from its provider and
 * passes it to FavoriteArtistsTaskModule.INSTANCE.providesFavouriteArtistTask.
 */
package com.fenrofen.di.common;

import android.content.Context;

import com.fenrofen.data.tasks.FavoriteArtistTask;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

/**
 * The binding is unscoped: nothing here keeps the task, so any reuse would have to happen inside
 * the module method.
 */
@ScopeMetadata
@QualifierMetadata("dagger.hilt.android.qualifiers.ApplicationContext")
@DaggerGenerated
public final class FavoriteArtistsTaskModule_ProvidesFavouriteArtistTaskFactory implements Factory<FavoriteArtistTask> {
  /**
   * The factory's only state. It is set once in the constructor and unwrapped again on every
   * get().
   */
  private final Provider<Context> contextProvider;

  public FavoriteArtistsTaskModule_ProvidesFavouriteArtistTaskFactory(
      Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public FavoriteArtistTask get() {
    return providesFavouriteArtistTask(contextProvider.get());
  }

  public static FavoriteArtistsTaskModule_ProvidesFavouriteArtistTaskFactory create(
      Provider<Context> contextProvider) {
    return new FavoriteArtistsTaskModule_ProvidesFavouriteArtistTaskFactory(contextProvider);
  }

  public static FavoriteArtistTask providesFavouriteArtistTask(Context context) {
    // The static form lets code holding a Context call the module directly. A null result is
    // turned into a NullPointerException.
    return Preconditions.checkNotNullFromProvides(FavoriteArtistsTaskModule.INSTANCE.providesFavouriteArtistTask(context));
  }
}
