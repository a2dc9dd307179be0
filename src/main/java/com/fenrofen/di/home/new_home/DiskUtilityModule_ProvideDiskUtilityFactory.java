/*
 * Supplies a DiskUtility without needing any other binding: get() calls
 * DiskUtilityModule.INSTANCE.provideDiskUtility and rejects null. The factory holds no state, so
 * create() returns one shared instance kept in InstanceHolder.
 */
package com.fenrofen.di.home.new_home;

import com.draralor.imk.disk.DiskUtility;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class DiskUtilityModule_ProvideDiskUtilityFactory implements Factory<DiskUtility> {
  @Override
  public DiskUtility get() {
    return provideDiskUtility();
  }

  public static DiskUtilityModule_ProvideDiskUtilityFactory create() {
    // Every call returns the same factory object, which is harmless because the factory has no
    // fields.
    return InstanceHolder.INSTANCE;
  }

  public static DiskUtility provideDiskUtility() {
    return Preconditions.checkNotNullFromProvides(DiskUtilityModule.INSTANCE.provideDiskUtility());
  }

  public static final class InstanceHolder {
    /**
     * Built when InstanceHolder is first used, which is the first create() call; JVM class
     * initialisation runs this only once, even if threads race on that first call.
     */
    private static final DiskUtilityModule_ProvideDiskUtilityFactory INSTANCE = new DiskUtilityModule_ProvideDiskUtilityFactory();

    private InstanceHolder() {}
  }
}
