/*
 * Supplies a ChangeTemporaryPasswordTask. get() reads the application Context from its provider
 * and passes it to ChangeTemporaryPasswordTaskModule.INSTANCE.providesChangeTemporaryPasswordTask,
 * and the static methods expose the same path without needing an instance.
 */
package com.fenrofen.di.common;

import android.content.Context;

import com.alrarix.managers.request.tasks.ChangeTemporaryPasswordTask;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

/**
 * The empty ScopeMetadata means the binding is unscoped. The ApplicationContext qualifier applies
 * to the one Context parameter.
 */
@ScopeMetadata
@QualifierMetadata("dagger.hilt.android.qualifiers.ApplicationContext")
@DaggerGenerated
public final class ChangeTemporaryPasswordTaskModule_ProvidesChangeTemporaryPasswordTaskFactory implements Factory<ChangeTemporaryPasswordTask> {
  /**
   * Asked for a value only when get() runs, so building the factory does not yet require a
   * Context.
   */
  private final Provider<Context> contextProvider;

  public ChangeTemporaryPasswordTaskModule_ProvidesChangeTemporaryPasswordTaskFactory(
      Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public ChangeTemporaryPasswordTask get() {
    return providesChangeTemporaryPasswordTask(contextProvider.get());
  }

  public static ChangeTemporaryPasswordTaskModule_ProvidesChangeTemporaryPasswordTaskFactory create(
      Provider<Context> contextProvider) {
    // Returns a new factory on every call. Two factories built from the same provider behave the
    // same way.
    return new ChangeTemporaryPasswordTaskModule_ProvidesChangeTemporaryPasswordTaskFactory(contextProvider);
  }

  public static ChangeTemporaryPasswordTask providesChangeTemporaryPasswordTask(Context context) {
    // The module result must not be null: if it is, a NullPointerException is thrown here.
    return Preconditions.checkNotNullFromProvides(ChangeTemporaryPasswordTaskModule.INSTANCE.providesChangeTemporaryPasswordTask(context));
  }
}
