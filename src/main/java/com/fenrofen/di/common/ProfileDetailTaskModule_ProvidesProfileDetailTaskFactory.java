/*
 * Supplies ProfileDetailTask objects: get() resolves the qualified application Context and hands
 * it to ProfileDetailTaskModule's shared INSTANCE through the static providesProfileDetailTask,
 * which null-checks the result.
 */
package com.fenrofen.di.common;

import android.content.Context;

import com.alrarix.managers.request.tasks.ProfileDetailTask;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

/**
 * Unscoped binding, so each get() calls the module afresh rather than returning a stored task.
 */
@QualifierMetadata("dagger.hilt.android.qualifiers.ApplicationContext")
@DaggerGenerated
@ScopeMetadata
public final class ProfileDetailTaskModule_ProvidesProfileDetailTaskFactory implements Factory<ProfileDetailTask> {
  private final Provider<Context> contextProvider;

  public ProfileDetailTaskModule_ProvidesProfileDetailTaskFactory(
      Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public ProfileDetailTask get() {
    return providesProfileDetailTask(contextProvider.get());
  }

  public static ProfileDetailTaskModule_ProvidesProfileDetailTaskFactory create(
      Provider<Context> contextProvider) {
    // Only wraps the provider; no Context is resolved until get() runs.
    return new ProfileDetailTaskModule_ProvidesProfileDetailTaskFactory(contextProvider);
  }

  public static ProfileDetailTask providesProfileDetailTask(Context context) {
    // Throws NullPointerException if the module returns null.
    return Preconditions.checkNotNullFromProvides(ProfileDetailTaskModule.INSTANCE.providesProfileDetailTask(context));
  }
}
