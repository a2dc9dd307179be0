/*
 * Provides a ControllerUpsellMapping from ControllerUpsellMappingModule.INSTANCE, which takes no
 * inputs. Because the factory is stateless, create() hands out one shared instance from
 * InstanceHolder.
 */
package com.fenrofen.di.common;

import com.draralor.imk.controller.ControllerUpsellMapping;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

/**
 * ViewModelScoped is recorded for the component only. get() itself calls the module method anew
 * every time.
 */
@ScopeMetadata("dagger.hilt.android.scopes.ViewModelScoped")
@QualifierMetadata
@DaggerGenerated
public final class ControllerUpsellMappingModule_ProvidesControllerUpsellMappingFactory implements Factory<ControllerUpsellMapping> {
  @Override
  public ControllerUpsellMapping get() {
    return providesControllerUpsellMapping();
  }

  public static ControllerUpsellMappingModule_ProvidesControllerUpsellMappingFactory create() {
    // No new object is made here: all callers receive the one factory held by InstanceHolder.
    return InstanceHolder.INSTANCE;
  }

  public static ControllerUpsellMapping providesControllerUpsellMapping() {
    return Preconditions.checkNotNullFromProvides(ControllerUpsellMappingModule.INSTANCE.providesControllerUpsellMapping());
  }

  /**
   * Nesting the instance in its own class means it is created on first access, by JVM class
   * initialization, which runs once.
   */
  public static final class InstanceHolder {
    private static final ControllerUpsellMappingModule_ProvidesControllerUpsellMappingFactory INSTANCE = new ControllerUpsellMappingModule_ProvidesControllerUpsellMappingFactory();

    private InstanceHolder() {}
  }
}
