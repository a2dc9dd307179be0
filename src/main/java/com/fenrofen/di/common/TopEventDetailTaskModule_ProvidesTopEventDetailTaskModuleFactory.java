/*
 * Provides a TopEventDetailTask to Dagger. Each get() reads the application Context from its
 * provider and passes it to TopEventDetailTaskModule, returning the result only if it is non-null.
 */
package com.fenrofen.di.common;

import android.content.Context;

import com.alrarix.managers.request.tasks.TopEventDetailTask;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata
@QualifierMetadata("dagger.hilt.android.qualifiers.ApplicationContext")
@DaggerGenerated
public final class TopEventDetailTaskModule_ProvidesTopEventDetailTaskModuleFactory implements Factory<TopEventDetailTask> {
  private final Provider<Context> contextProvider;

  public TopEventDetailTaskModule_ProvidesTopEventDetailTaskModuleFactory(
      Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public TopEventDetailTask get() {
    // The factory stores nothing but the provider, so calling get() twice runs the module method
    // twice.
    return providesTopEventDetailTaskModule(contextProvider.get());
  }

  public static TopEventDetailTaskModule_ProvidesTopEventDetailTaskModuleFactory create(
      Provider<Context> contextProvider) {
    return new TopEventDetailTaskModule_ProvidesTopEventDetailTaskModuleFactory(contextProvider);
  }

  /**
   * Also callable directly with any Context; a null module result throws the same
   * NullPointerException.
   */
  public static TopEventDetailTask providesTopEventDetailTaskModule(Context context) {
    return Preconditions.checkNotNullFromProvides(TopEventDetailTaskModule.INSTANCE.providesTopEventDetailTaskModule(context));
  }
}
