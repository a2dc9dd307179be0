/*
 * Supplies a PersistentDataDiskUtility that needs no inputs, so the factory has no state and a
 * single shared instance of it serves every caller. The binding is unscoped, so each get() still
 * calls the module method.
 */
package com.fenrofen.di.home.new_home;

import com.draralor.imk.disk.PersistentDataDiskUtility;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class PersistentDataDiskUtilityModule_ProvidePersistentDataDiskUtilityFactory implements Factory<PersistentDataDiskUtility> {
  @Override
  public PersistentDataDiskUtility get() {
    return providePersistentDataDiskUtility();
  }

  /**
   * Returns the holder's single factory instead of allocating a new one, because a factory with no
   * fields has nothing to tell instances apart.
   */
  public static PersistentDataDiskUtilityModule_ProvidePersistentDataDiskUtilityFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static PersistentDataDiskUtility providePersistentDataDiskUtility() {
    return Preconditions.checkNotNullFromProvides(PersistentDataDiskUtilityModule.INSTANCE.providePersistentDataDiskUtility());
  }

  /**
   * The JVM initializes this holder only on first access, and its class initialization is
   * thread-safe, so INSTANCE is created lazily and exactly once.
   */
  public static final class InstanceHolder {
    private static final PersistentDataDiskUtilityModule_ProvidePersistentDataDiskUtilityFactory INSTANCE = new PersistentDataDiskUtilityModule_ProvidePersistentDataDiskUtilityFactory();

    private InstanceHolder() {
    }
  }
}
