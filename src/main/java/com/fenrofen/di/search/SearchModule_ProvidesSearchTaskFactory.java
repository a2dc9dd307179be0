/*
 * Supplies a SearchPredictiveTask that SearchModule builds from the application Context. get()
 * resolves the context and calls the static providesSearchTask, which rejects a null result.
 */
package com.fenrofen.di.search;

import android.content.Context;

import com.fenrofen.data.tasks.SearchPredictiveTask;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

/**
 * ViewModel scope and the application-context qualifier are metadata only; this class keeps no
 * task.
 */
@ScopeMetadata("dagger.hilt.android.scopes.ViewModelScoped")
@QualifierMetadata("dagger.hilt.android.qualifiers.ApplicationContext")
@DaggerGenerated
public final class SearchModule_ProvidesSearchTaskFactory implements Factory<SearchPredictiveTask> {
  private final Provider<Context> contextProvider;

  public SearchModule_ProvidesSearchTaskFactory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public SearchPredictiveTask get() {
    // Each call yields a fresh module call, so callers do not share a task through this factory.
    return providesSearchTask(contextProvider.get());
  }

  public static SearchModule_ProvidesSearchTaskFactory create(Provider<Context> contextProvider) {
    return new SearchModule_ProvidesSearchTaskFactory(contextProvider);
  }

  /**
   * A null task from the module becomes a NullPointerException here.
   */
  public static SearchPredictiveTask providesSearchTask(Context context) {
    return Preconditions.checkNotNullFromProvides(SearchModule.INSTANCE.providesSearchTask(context));
  }
}
