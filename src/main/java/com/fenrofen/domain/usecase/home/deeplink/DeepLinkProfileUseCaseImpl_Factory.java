/*
 * Lets Dagger obtain DeepLinkProfileUseCaseImpl objects, which take no constructor arguments; a
 * single shared factory serves all callers, and each get() builds a new use case.
 */
package com.fenrofen.domain.usecase.home.deeplink;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class DeepLinkProfileUseCaseImpl_Factory implements Factory<DeepLinkProfileUseCaseImpl> {
  @Override
  public DeepLinkProfileUseCaseImpl get() {
    return newInstance();
  }

  public static DeepLinkProfileUseCaseImpl_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static DeepLinkProfileUseCaseImpl newInstance() {
    return new DeepLinkProfileUseCaseImpl();
  }

  /**
   * Loaded only when create() first reads INSTANCE, so the factory is built lazily and once,
   * guarded by JVM class initialization.
   */
  public static final class InstanceHolder {
    private static final DeepLinkProfileUseCaseImpl_Factory INSTANCE = new DeepLinkProfileUseCaseImpl_Factory();

    private InstanceHolder() {
    }
  }
}
