/*
 * Supplies FetchInfoTask objects to the dependency graph by delegating to FetchInfoTaskModule's
 * shared INSTANCE. The factory is built through create with a Context provider. Each get() then
 * resolves that Context and hands it to the static provider method, which makes the module call
 * and checks the result for null.
 */
package com.fenrofen.di.common;

import android.content.Context;

import com.alrarix.managers.request.tasks.FetchInfoTask;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@QualifierMetadata("dagger.hilt.android.qualifiers.ApplicationContext")
@DaggerGenerated
@ScopeMetadata
public final class FetchInfoTaskModule_ProvidesFetchInfoTaskModuleFactory implements Factory<FetchInfoTask> {
  /**
   * Resolved lazily: the Context is fetched only when get() runs, not when the factory is
   * constructed.
   */
  private final Provider<Context> contextProvider;

  public FetchInfoTaskModule_ProvidesFetchInfoTaskModuleFactory(
      Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public FetchInfoTask get() {
    return providesFetchInfoTaskModule(contextProvider.get());
  }

  public static FetchInfoTaskModule_ProvidesFetchInfoTaskModuleFactory create(
      Provider<Context> contextProvider) {
    return new FetchInfoTaskModule_ProvidesFetchInfoTaskModuleFactory(contextProvider);
  }

  public static FetchInfoTask providesFetchInfoTaskModule(Context context) {
    // Throws NullPointerException if the module returns null, so a null task never reaches the
    // caller.
    return Preconditions.checkNotNullFromProvides(FetchInfoTaskModule.INSTANCE.providesFetchInfoTaskModule(context));
  }
}
