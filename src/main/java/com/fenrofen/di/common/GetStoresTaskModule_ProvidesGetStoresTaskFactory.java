/*
 * Produces GetStoresTask objects for the dependency graph: get() resolves the qualified
 * application Context and passes it to the static providesGetStoresTask, which delegates to
 * GetStoresTaskModule's shared INSTANCE.
 */
package com.fenrofen.di.common;

import android.content.Context;

import com.alrarix.managers.request.tasks.GetStoresTask;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

/**
 * Empty ScopeMetadata means the binding is unscoped, so this factory does not store the task
 * between get() calls.
 */
@QualifierMetadata("dagger.hilt.android.qualifiers.ApplicationContext")
@DaggerGenerated
@ScopeMetadata
public final class GetStoresTaskModule_ProvidesGetStoresTaskFactory implements Factory<GetStoresTask> {
  private final Provider<Context> contextProvider;

  public GetStoresTaskModule_ProvidesGetStoresTaskFactory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public GetStoresTask get() {
    return providesGetStoresTask(contextProvider.get());
  }

  public static GetStoresTaskModule_ProvidesGetStoresTaskFactory create(
      Provider<Context> contextProvider) {
    return new GetStoresTaskModule_ProvidesGetStoresTaskFactory(contextProvider);
  }

  public static GetStoresTask providesGetStoresTask(Context context) {
    // A null result from the module is turned into a NullPointerException.
    return Preconditions.checkNotNullFromProvides(GetStoresTaskModule.INSTANCE.providesGetStoresTask(context));
  }
}
