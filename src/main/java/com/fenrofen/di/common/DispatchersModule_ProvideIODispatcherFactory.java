/*
 * Provides the CoroutineDispatcher bound under the IODispatcher qualifier, by calling
 * provideIODispatcher on a DispatchersModule object supplied at construction.
 */
package com.fenrofen.di.common;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import kotlinx.coroutines.CoroutineDispatcher;

/**
 * The qualifier keeps this binding apart from the main and default CoroutineDispatcher bindings in
 * this package, which share the same type.
 */
@ScopeMetadata
@QualifierMetadata("com.fenrofen.di.common.IODispatcher")
@DaggerGenerated
public final class DispatchersModule_ProvideIODispatcherFactory implements Factory<CoroutineDispatcher> {
  /**
   * Unlike the factories that call a module's INSTANCE, this one holds a module object, so
   * create() needs a DispatchersModule.
   */
  private final DispatchersModule module;

  public DispatchersModule_ProvideIODispatcherFactory(DispatchersModule module) {
    this.module = module;
  }

  @Override
  public CoroutineDispatcher get() {
    return provideIODispatcher(module);
  }

  public static DispatchersModule_ProvideIODispatcherFactory create(DispatchersModule module) {
    return new DispatchersModule_ProvideIODispatcherFactory(module);
  }

  public static CoroutineDispatcher provideIODispatcher(DispatchersModule instance) {
    // Fails with a NullPointerException if the module returns no dispatcher.
    return Preconditions.checkNotNullFromProvides(instance.provideIODispatcher());
  }
}
