/*
 * Supplies the String key that registers MenuMoreViewModel in Hilt's ViewModel key set, as the
 * qualifier metadata names. The class holds no state, so a single shared instance serves every
 * caller.
 */
package com.fenrofen.presentation.home.more;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata("dagger.hilt.android.internal.lifecycle.HiltViewModelMap.KeySet")
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava",
    "cast"
})
public final class MenuMoreViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static MenuMoreViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  // Throws an exception if the key module's provide() returns null, so null never enters the
  // graph.
  public static String provide() {
    return Preconditions.checkNotNullFromProvides(MenuMoreViewModel_HiltModules.KeyModule.provide());
  }

  // The JVM creates INSTANCE once, the first time create() touches this holder class.
  public static final class InstanceHolder {
    private static final MenuMoreViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new MenuMoreViewModel_HiltModules_KeyModule_ProvideFactory();

    private InstanceHolder() {}
  }
}
