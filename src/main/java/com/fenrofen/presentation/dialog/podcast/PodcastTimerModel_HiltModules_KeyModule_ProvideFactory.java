/*
 * Supplies the string that enters PodcastTimerModel in Hilt's view-model key set, taken from
 * KeyModule.provide and checked for null. All callers share one factory held by InstanceHolder.
 */
package com.fenrofen.presentation.dialog.podcast;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata("dagger.hilt.android.internal.lifecycle.HiltViewModelMap.KeySet")
@DaggerGenerated
public final class PodcastTimerModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static PodcastTimerModel_HiltModules_KeyModule_ProvideFactory create() {
    // Hands out the shared instance instead of building one. InstanceHolder is initialised by the
    // JVM on its first access.
    return InstanceHolder.INSTANCE;
  }

  public static String provide() {
    return Preconditions.checkNotNullFromProvides(PodcastTimerModel_HiltModules.KeyModule.provide());
  }

  public static final class InstanceHolder {
    private static final PodcastTimerModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new PodcastTimerModel_HiltModules_KeyModule_ProvideFactory();

    private InstanceHolder() {}
  }
}
