/*
 * Supplies the String key that registers MyMusicFilterModel in Hilt's view-model key set, as the
 * qualifier names; get, provide and create all lead to KeyModule.provide.
 */
package com.fenrofen.presentation.dialog;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata("dagger.hilt.android.internal.lifecycle.HiltViewModelMap.KeySet")
@DaggerGenerated
public final class MyMusicFilterModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static MyMusicFilterModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static String provide() {
    // checkNotNullFromProvides throws a NullPointerException if the module returns null, so this
    // path never hands a null key to the set.
    return Preconditions.checkNotNullFromProvides(MyMusicFilterModel_HiltModules.KeyModule.provide());
  }

  public static final class InstanceHolder {
    /**
     * Holder idiom: the single stateless instance is built when create first touches this class,
     * and class initialisation makes that thread-safe.
     */
    private static final MyMusicFilterModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new MyMusicFilterModel_HiltModules_KeyModule_ProvideFactory();

    private InstanceHolder() {
    }
  }
}
