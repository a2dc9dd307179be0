/*
 * Supplies GenreButtonsTask objects: get() pulls an application-qualified Context from its
 * provider and hands it to the static provideGenreButtonsTask. That method delegates to the
 * GenreButtonsTaskModule singleton and rejects a null result.
 */
package com.fenrofen.di.common.task;

import android.content.Context;

import com.alrarix.managers.request.tasks.GenreButtonsTask;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata
@QualifierMetadata("dagger.hilt.android.qualifiers.ApplicationContext")
@DaggerGenerated
public final class GenreButtonsTaskModule_ProvideGenreButtonsTaskFactory implements Factory<GenreButtonsTask> {
  private final Provider<Context> contextProvider;

  public GenreButtonsTaskModule_ProvideGenreButtonsTaskFactory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public GenreButtonsTask get() {
    // Each call goes back to the module, so a new task may be produced every time; this factory
    // caches nothing.
    return provideGenreButtonsTask(contextProvider.get());
  }

  public static GenreButtonsTaskModule_ProvideGenreButtonsTaskFactory create(
      Provider<Context> contextProvider) {
    return new GenreButtonsTaskModule_ProvideGenreButtonsTaskFactory(contextProvider);
  }

  public static GenreButtonsTask provideGenreButtonsTask(Context context) {
    // A null from the module method raises a NullPointerException here instead of being injected.
    return Preconditions.checkNotNullFromProvides(GenreButtonsTaskModule.INSTANCE.provideGenreButtonsTask(context));
  }
}
