/*
 * Provides PrivacyTask objects by resolving the application Context on each get() and passing it
 * through the static providesPrivacyTask to PrivacyTaskModule's shared INSTANCE.
 */
package com.fenrofen.di.common;

import android.content.Context;

import com.alrarix.managers.request.tasks.PrivacyTask;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

/**
 * The Context input is qualified with Hilt's ApplicationContext, and the empty scope means no
 * caching happens here.
 */
@QualifierMetadata("dagger.hilt.android.qualifiers.ApplicationContext")
@DaggerGenerated
@ScopeMetadata
public final class PrivacyTaskModule_ProvidesPrivacyTaskFactory implements Factory<PrivacyTask> {
  /**
   * Kept for the factory's lifetime and read on every get().
   */
  private final Provider<Context> contextProvider;

  public PrivacyTaskModule_ProvidesPrivacyTaskFactory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public PrivacyTask get() {
    return providesPrivacyTask(contextProvider.get());
  }

  public static PrivacyTaskModule_ProvidesPrivacyTaskFactory create(
      Provider<Context> contextProvider) {
    return new PrivacyTaskModule_ProvidesPrivacyTaskFactory(contextProvider);
  }

  public static PrivacyTask providesPrivacyTask(Context context) {
    // A null from the module throws NullPointerException.
    return Preconditions.checkNotNullFromProvides(PrivacyTaskModule.INSTANCE.providesPrivacyTask(context));
  }
}
