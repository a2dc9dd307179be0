/*
 * Lets Dagger obtain DeepLinkMoodsUseCaseImpl objects, which need no dependencies; one shared
 * factory object serves every caller, and each get() call builds a new use case.
 */
package com.fenrofen.domain.usecase.home.deeplink;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class DeepLinkMoodsUseCaseImpl_Factory implements Factory<DeepLinkMoodsUseCaseImpl> {
  @Override
  public DeepLinkMoodsUseCaseImpl get() {
    return newInstance();
  }

  public static DeepLinkMoodsUseCaseImpl_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static DeepLinkMoodsUseCaseImpl newInstance() {
    return new DeepLinkMoodsUseCaseImpl();
  }

  /**
   * Holder idiom: the JVM creates INSTANCE only when create() first touches this class, and class
   * initialization makes that thread-safe without locking.
   */
  public static final class InstanceHolder {
    private static final DeepLinkMoodsUseCaseImpl_Factory INSTANCE = new DeepLinkMoodsUseCaseImpl_Factory();

    private InstanceHolder() {
    }
  }
}
