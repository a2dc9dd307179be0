/*
 * Provides PasswordRecoveryTask objects by resolving the application Context inside get() and
 * handing it to PasswordRecoveryTaskModule's shared INSTANCE through the static
 * providesPasswordRecoveryTask.
 */
package com.fenrofen.di.common;

import android.content.Context;

import com.alrarix.managers.request.tasks.PasswordRecoveryTask;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

/**
 * The qualifier metadata links the Context input to Hilt's ApplicationContext binding rather than
 * to an unqualified Context.
 */
@QualifierMetadata("dagger.hilt.android.qualifiers.ApplicationContext")
@DaggerGenerated
@ScopeMetadata
public final class PasswordRecoveryTaskModule_ProvidesPasswordRecoveryTaskFactory implements Factory<PasswordRecoveryTask> {
  private final Provider<Context> contextProvider;

  public PasswordRecoveryTaskModule_ProvidesPasswordRecoveryTaskFactory(
      Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public PasswordRecoveryTask get() {
    return providesPasswordRecoveryTask(contextProvider.get());
  }

  /**
   * Wraps the given provider without resolving it; resolution waits until get() runs.
   */
  public static PasswordRecoveryTaskModule_ProvidesPasswordRecoveryTaskFactory create(
      Provider<Context> contextProvider) {
    return new PasswordRecoveryTaskModule_ProvidesPasswordRecoveryTaskFactory(contextProvider);
  }

  public static PasswordRecoveryTask providesPasswordRecoveryTask(Context context) {
    // NullPointerException is thrown if the module returns null.
    return Preconditions.checkNotNullFromProvides(PasswordRecoveryTaskModule.INSTANCE.providesPasswordRecoveryTask(context));
  }
}
