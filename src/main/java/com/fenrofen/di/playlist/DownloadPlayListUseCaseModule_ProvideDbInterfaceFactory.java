/*
 * Supplies DbInterface from DownloadPlayListUseCaseModule's provideDbInterface, which takes no
 * arguments, so the factory holds no state and create() hands every caller one shared factory
 * object.
 */
package com.fenrofen.di.playlist;

import com.alrarix.downloads.DbInterface;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class DownloadPlayListUseCaseModule_ProvideDbInterfaceFactory implements Factory<DbInterface> {
  @Override
  public DbInterface get() {
    return provideDbInterface();
  }

  public static DownloadPlayListUseCaseModule_ProvideDbInterfaceFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static DbInterface provideDbInterface() {
    return Preconditions.checkNotNullFromProvides(DownloadPlayListUseCaseModule.INSTANCE.provideDbInterface());
  }

  /**
   * The JVM initializes this holder class once, on the first create() call, so INSTANCE is built
   * at that point and then reused.
   */
  public static final class InstanceHolder {
    private static final DownloadPlayListUseCaseModule_ProvideDbInterfaceFactory INSTANCE = new DownloadPlayListUseCaseModule_ProvideDbInterfaceFactory();

    private InstanceHolder() {}
  }
}
