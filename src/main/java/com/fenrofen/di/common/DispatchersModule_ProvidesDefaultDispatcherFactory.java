/*
 * Provides the CoroutineDispatcher qualified as DefaultDispatcher, by calling
 * providesDefaultDispatcher on the DispatchersModule object held since construction.
 */
package com.fenrofen.di.common;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import kotlinx.coroutines.CoroutineDispatcher;

/**
 * This is one of three dispatcher bindings of the same type in this package. The DefaultDispatcher
 * qualifier is what selects this one.
 */
@ScopeMetadata
@QualifierMetadata("com.fenrofen.di.common.DefaultDispatcher")
@DaggerGenerated
public final class DispatchersModule_ProvidesDefaultDispatcherFactory implements Factory<CoroutineDispatcher> {
  /**
   * Holding an instance rather than using a static INSTANCE means the factory works against
   * whatever DispatchersModule object the component passes in.
   */
  private final DispatchersModule module;

  public DispatchersModule_ProvidesDefaultDispatcherFactory(DispatchersModule module) {
    this.module = module;
  }

  @Override
  public CoroutineDispatcher get() {
    return providesDefaultDispatcher(module);
  }

  public static DispatchersModule_ProvidesDefaultDispatcherFactory create(
      DispatchersModule module) {
    return new DispatchersModule_ProvidesDefaultDispatcherFactory(module);
  }

  public static CoroutineDispatcher providesDefaultDispatcher(DispatchersModule instance) {
    // If the module returns null, this throws a NullPointerException instead of returning it.
    return Preconditions.checkNotNullFromProvides(instance.providesDefaultDispatcher());
  }
}
