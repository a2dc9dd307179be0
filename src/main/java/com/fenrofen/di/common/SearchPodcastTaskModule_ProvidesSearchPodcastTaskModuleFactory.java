/*
 * Produces a SearchPodcastTask for Dagger. The stored Context provider is queried on each get(),
 * and the application Context goes to SearchPodcastTaskModule, whose non-null result is returned.
 */
package com.fenrofen.di.common;

import android.content.Context;

import com.alrarix.managers.request.tasks.SearchPodcastTask;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

/**
 * The empty ScopeMetadata records no scope, and get() keeps no reference to what it returns, so
 * whether two calls yield the same SearchPodcastTask is up to the module method.
 */
@ScopeMetadata
@QualifierMetadata("dagger.hilt.android.qualifiers.ApplicationContext")
@DaggerGenerated
public final class SearchPodcastTaskModule_ProvidesSearchPodcastTaskModuleFactory implements Factory<SearchPodcastTask> {
  private final Provider<Context> contextProvider;

  public SearchPodcastTaskModule_ProvidesSearchPodcastTaskModuleFactory(
      Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public SearchPodcastTask get() {
    return providesSearchPodcastTaskModule(contextProvider.get());
  }

  public static SearchPodcastTaskModule_ProvidesSearchPodcastTaskModuleFactory create(
      Provider<Context> contextProvider) {
    return new SearchPodcastTaskModule_ProvidesSearchPodcastTaskModuleFactory(contextProvider);
  }

  /**
   * Static entry point usable without a factory instance; it also enforces the non-null result.
   */
  public static SearchPodcastTask providesSearchPodcastTaskModule(Context context) {
    return Preconditions.checkNotNullFromProvides(SearchPodcastTaskModule.INSTANCE.providesSearchPodcastTaskModule(context));
  }
}
