/*
 * Hands out an AddFavouriteArtistTask by passing the application Context from its single provider
 * to AddFavouriteArtistTaskModule.INSTANCE.providesAddFavouriteArtistTask.
 */
package com.fenrofen.di.common;

import android.content.Context;

import com.alrarix.managers.request.tasks.AddFavouriteArtistTask;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

/**
 * An empty ScopeMetadata marks the binding as unscoped. Since no field holds a task, each get()
 * returns whatever the module method produces on that call.
 */
@ScopeMetadata
@QualifierMetadata("dagger.hilt.android.qualifiers.ApplicationContext")
@DaggerGenerated
public final class AddFavouriteArtistTaskModule_ProvidesAddFavouriteArtistTaskFactory implements Factory<AddFavouriteArtistTask> {
  private final Provider<Context> contextProvider;

  public AddFavouriteArtistTaskModule_ProvidesAddFavouriteArtistTaskFactory(
      Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public AddFavouriteArtistTask get() {
    return providesAddFavouriteArtistTask(contextProvider.get());
  }

  public static AddFavouriteArtistTaskModule_ProvidesAddFavouriteArtistTaskFactory create(
      Provider<Context> contextProvider) {
    return new AddFavouriteArtistTaskModule_ProvidesAddFavouriteArtistTaskFactory(contextProvider);
  }

  public static AddFavouriteArtistTask providesAddFavouriteArtistTask(Context context) {
    // If the module method returns null, this throws a NullPointerException instead of passing the
    // null on to the caller.
    return Preconditions.checkNotNullFromProvides(AddFavouriteArtistTaskModule.INSTANCE.providesAddFavouriteArtistTask(context));
  }
}
