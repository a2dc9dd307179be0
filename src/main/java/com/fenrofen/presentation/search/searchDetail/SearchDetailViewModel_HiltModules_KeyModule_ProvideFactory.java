/*
 * Supplies the non-null String returned by SearchDetailViewModel_HiltModules.KeyModule.provide,
 * contributed under Hilt's view model key set qualifier. One stateless factory instance is shared
 * through a holder class.
 */
package com.fenrofen.presentation.search.searchDetail;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata("dagger.hilt.android.internal.lifecycle.HiltViewModelMap.KeySet")
@DaggerGenerated
public final class SearchDetailViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static SearchDetailViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static String provide() {
    // checkNotNullFromProvides throws if provide returns null, so a null key never enters the set.
    return Preconditions.checkNotNullFromProvides(SearchDetailViewModel_HiltModules.KeyModule.provide());
  }

  /**
   * The JVM initializes this holder, and so creates INSTANCE, only on the first create call, and
   * does it once.
   */
  public static final class InstanceHolder {
    private static final SearchDetailViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new SearchDetailViewModel_HiltModules_KeyModule_ProvideFactory();

    private InstanceHolder() {}
  }
}
