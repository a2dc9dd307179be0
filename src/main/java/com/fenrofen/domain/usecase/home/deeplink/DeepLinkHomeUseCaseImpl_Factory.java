/*
 * Supplies DeepLinkHomeUseCaseImpl objects to Dagger. Because no dependencies are needed, create()
 * hands out one shared factory, while each get() call builds a new instance.
 */
package com.fenrofen.domain.usecase.home.deeplink;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class DeepLinkHomeUseCaseImpl_Factory implements Factory<DeepLinkHomeUseCaseImpl> {
  @Override
  public DeepLinkHomeUseCaseImpl get() {
    return newInstance();
  }

  public static DeepLinkHomeUseCaseImpl_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static DeepLinkHomeUseCaseImpl newInstance() {
    return new DeepLinkHomeUseCaseImpl();
  }

  /**
   * The holder idiom lets the JVM create INSTANCE lazily and exactly once, on the first create()
   * call, with thread-safe class initialization.
   */
  public static final class InstanceHolder {
    private static final DeepLinkHomeUseCaseImpl_Factory INSTANCE = new DeepLinkHomeUseCaseImpl_Factory();

    private InstanceHolder() {
    }
  }
}
