/*
 * Supplies the String key that registers MyDataViewModel in Hilt's ViewModel key set, as the
 * qualifier metadata names. The class holds no state, so a single shared instance serves every
 * caller.
 */
package com.fenrofen.presentation.mydata;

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
public final class MyDataViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static MyDataViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static String provide() {
    // Throws an exception if the key module's provide() returns null, so null never enters the
    // graph.
    return Preconditions.checkNotNullFromProvides(MyDataViewModel_HiltModules.KeyModule.provide());
  }

  // The JVM creates INSTANCE once, the first time create() touches this holder class.
  public static final class InstanceHolder {
    private static final MyDataViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new MyDataViewModel_HiltModules_KeyModule_ProvideFactory();

    private InstanceHolder() {}
  }
}
