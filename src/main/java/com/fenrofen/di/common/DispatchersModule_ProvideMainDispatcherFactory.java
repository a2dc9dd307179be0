/*
 * Supplies the CoroutineDispatcher qualified as MainDispatcher by calling provideMainDispatcher on
 * the DispatchersModule passed to the constructor, once per get().
 */
package com.fenrofen.di.common;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import kotlinx.coroutines.CoroutineDispatcher;

/**
 * Without this qualifier, the component could not tell this binding from the IO and default
 * CoroutineDispatcher bindings.
 */
@ScopeMetadata
@QualifierMetadata("com.fenrofen.di.common.MainDispatcher")
@DaggerGenerated
public final class DispatchersModule_ProvideMainDispatcherFactory implements Factory<CoroutineDispatcher> {
  /**
   * The module object whose instance method is called. The caller of create() must supply it,
   * since no singleton is used here.
   */
  private final DispatchersModule module;

  public DispatchersModule_ProvideMainDispatcherFactory(DispatchersModule module) {
    this.module = module;
  }

  @Override
  public CoroutineDispatcher get() {
    return provideMainDispatcher(module);
  }

  public static DispatchersModule_ProvideMainDispatcherFactory create(DispatchersModule module) {
    return new DispatchersModule_ProvideMainDispatcherFactory(module);
  }

  public static CoroutineDispatcher provideMainDispatcher(DispatchersModule instance) {
    // A null dispatcher from the module is rejected with a NullPointerException.
    return Preconditions.checkNotNullFromProvides(instance.provideMainDispatcher());
  }
}
