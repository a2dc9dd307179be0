/*
 * Lets Dagger obtain DeepLinkSearchUseCaseImpl objects, which need no dependencies, through one
 * shared factory; each get() still builds a new use case.
 */
package com.fenrofen.domain.usecase.home.deeplink;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class DeepLinkSearchUseCaseImpl_Factory implements Factory<DeepLinkSearchUseCaseImpl> {
  @Override
  public DeepLinkSearchUseCaseImpl get() {
    return newInstance();
  }

  public static DeepLinkSearchUseCaseImpl_Factory create() {
    // Always returns the same factory object, which is created on first access through
    // InstanceHolder.
    return InstanceHolder.INSTANCE;
  }

  public static DeepLinkSearchUseCaseImpl newInstance() {
    return new DeepLinkSearchUseCaseImpl();
  }

  public static final class InstanceHolder {
    private static final DeepLinkSearchUseCaseImpl_Factory INSTANCE = new DeepLinkSearchUseCaseImpl_Factory();

    private InstanceHolder() {
    }
  }
}
