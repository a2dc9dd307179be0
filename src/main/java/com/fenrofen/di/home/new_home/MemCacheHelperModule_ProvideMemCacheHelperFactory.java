/*
 * Supplies a MemCacheHelper without needing any other binding: get() calls
 * MemCacheHelperModule.INSTANCE.provideMemCacheHelper and rejects null. The factory has no state,
 * so create() returns one shared instance kept in InstanceHolder.
 */
package com.fenrofen.di.home.new_home;

import com.alrarix.utils.MemCacheHelper;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class MemCacheHelperModule_ProvideMemCacheHelperFactory implements Factory<MemCacheHelper> {
  @Override
  public MemCacheHelper get() {
    // The module is called on every get(), so this factory itself does not keep one helper for all
    // callers.
    return provideMemCacheHelper();
  }

  public static MemCacheHelperModule_ProvideMemCacheHelperFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static MemCacheHelper provideMemCacheHelper() {
    return Preconditions.checkNotNullFromProvides(MemCacheHelperModule.INSTANCE.provideMemCacheHelper());
  }

  public static final class InstanceHolder {
    /**
     * Created when InstanceHolder is first touched by create(), and JVM class initialisation
     * guarantees this happens only once.
     */
    private static final MemCacheHelperModule_ProvideMemCacheHelperFactory INSTANCE = new MemCacheHelperModule_ProvideMemCacheHelperFactory();

    private InstanceHolder() {}
  }
}
