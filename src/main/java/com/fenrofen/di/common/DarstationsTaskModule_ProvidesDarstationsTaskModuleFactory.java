/*
 * Produces a DarstationsTask. Each get() passes the application Context from the stored provider
 * to DarstationsTaskModule.INSTANCE.providesDarstationsTaskModule.
 */
package com.fenrofen.di.common;

import android.content.Context;

import com.alrarix.managers.request.tasks.DarstationsTask;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata
@QualifierMetadata("dagger.hilt.android.qualifiers.ApplicationContext")
@DaggerGenerated
public final class DarstationsTaskModule_ProvidesDarstationsTaskModuleFactory implements Factory<DarstationsTask> {
  /**
   * The only dependency. It is read on every get(), so a provider that returns different contexts
   * over time would be reflected in each new task.
   */
  private final Provider<Context> contextProvider;

  public DarstationsTaskModule_ProvidesDarstationsTaskModuleFactory(
      Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public DarstationsTask get() {
    // No instance is kept, so repeated calls produce repeated module calls.
    return providesDarstationsTaskModule(contextProvider.get());
  }

  public static DarstationsTaskModule_ProvidesDarstationsTaskModuleFactory create(
      Provider<Context> contextProvider) {
    return new DarstationsTaskModule_ProvidesDarstationsTaskModuleFactory(contextProvider);
  }

  /**
   * Static entry that takes the Context directly. A null result from the module is turned into a
   * NullPointerException.
   */
  public static DarstationsTask providesDarstationsTaskModule(Context context) {
    return Preconditions.checkNotNullFromProvides(DarstationsTaskModule.INSTANCE.providesDarstationsTaskModule(context));
  }
}
