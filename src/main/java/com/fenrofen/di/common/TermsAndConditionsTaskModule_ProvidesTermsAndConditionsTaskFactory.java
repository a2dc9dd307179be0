/*
 * Hands Dagger a TermsAndConditionsTask built from the application Context by
 * TermsAndConditionsTaskModule, with a null check on the module's result.
 */
package com.fenrofen.di.common;

import android.content.Context;

import com.alrarix.managers.request.tasks.TermsAndConditionsTask;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata
@QualifierMetadata("dagger.hilt.android.qualifiers.ApplicationContext")
@DaggerGenerated
public final class TermsAndConditionsTaskModule_ProvidesTermsAndConditionsTaskFactory implements Factory<TermsAndConditionsTask> {
  /**
   * Held as a Provider rather than a Context so the Context is resolved only when get() runs.
   */
  private final Provider<Context> contextProvider;

  public TermsAndConditionsTaskModule_ProvidesTermsAndConditionsTaskFactory(
      Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public TermsAndConditionsTask get() {
    return providesTermsAndConditionsTask(contextProvider.get());
  }

  /**
   * Equivalent to the constructor; it gives wiring code a static entry point taking the same
   * Context provider.
   */
  public static TermsAndConditionsTaskModule_ProvidesTermsAndConditionsTaskFactory create(
      Provider<Context> contextProvider) {
    return new TermsAndConditionsTaskModule_ProvidesTermsAndConditionsTaskFactory(contextProvider);
  }

  public static TermsAndConditionsTask providesTermsAndConditionsTask(Context context) {
    // If the module returns null, a NullPointerException is thrown here instead of a null task
    // being injected.
    return Preconditions.checkNotNullFromProvides(TermsAndConditionsTaskModule.INSTANCE.providesTermsAndConditionsTask(context));
  }
}
