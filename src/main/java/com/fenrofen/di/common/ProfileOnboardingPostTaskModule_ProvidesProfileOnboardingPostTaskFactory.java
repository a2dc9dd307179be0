/*
 * Supplies a ProfileOnboardingPostTask to Dagger. get() pulls the application Context from the
 * stored provider and hands it to the module's provides method, and the result is null-checked
 * before it is returned. Nothing is cached here, so each get() call asks the provider and the
 * module again.
 */
package com.fenrofen.di.common;

import android.content.Context;

import com.alrarix.managers.request.tasks.ProfileOnboardingPostTask;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata
@QualifierMetadata("dagger.hilt.android.qualifiers.ApplicationContext")
@DaggerGenerated
public final class ProfileOnboardingPostTaskModule_ProvidesProfileOnboardingPostTaskFactory implements Factory<ProfileOnboardingPostTask> {
  /**
   * Provider of the Context marked with the Hilt ApplicationContext qualifier; it is read on each
   * get(), not at construction.
   */
  private final Provider<Context> contextProvider;

  public ProfileOnboardingPostTaskModule_ProvidesProfileOnboardingPostTaskFactory(
      Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public ProfileOnboardingPostTask get() {
    return providesProfileOnboardingPostTask(contextProvider.get());
  }

  public static ProfileOnboardingPostTaskModule_ProvidesProfileOnboardingPostTaskFactory create(
      Provider<Context> contextProvider) {
    return new ProfileOnboardingPostTaskModule_ProvidesProfileOnboardingPostTaskFactory(contextProvider);
  }

  public static ProfileOnboardingPostTask providesProfileOnboardingPostTask(Context context) {
    return Preconditions.checkNotNullFromProvides(ProfileOnboardingPostTaskModule.INSTANCE.providesProfileOnboardingPostTask(context));
  }
}
