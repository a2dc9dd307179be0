/*
 * Supplies DeepLinkCountriesUseCaseImpl objects to Dagger. Having no dependencies, it exposes one
 * shared factory through create(), while get() builds a new instance on each call.
 */
package com.fenrofen.domain.usecase.home.deeplink;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class DeepLinkCountriesUseCaseImpl_Factory implements Factory<DeepLinkCountriesUseCaseImpl> {
  @Override
  public DeepLinkCountriesUseCaseImpl get() {
    return newInstance();
  }

  public static DeepLinkCountriesUseCaseImpl_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static DeepLinkCountriesUseCaseImpl newInstance() {
    return new DeepLinkCountriesUseCaseImpl();
  }

  /**
   * The JVM initializes this class once and thread-safely on first use, so INSTANCE exists only
   * after create() is first called.
   */
  public static final class InstanceHolder {
    private static final DeepLinkCountriesUseCaseImpl_Factory INSTANCE = new DeepLinkCountriesUseCaseImpl_Factory();

    private InstanceHolder() {
    }
  }
}
