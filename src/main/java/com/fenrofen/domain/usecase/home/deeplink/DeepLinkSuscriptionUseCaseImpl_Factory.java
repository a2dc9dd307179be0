/*
 * Builds DeepLinkSuscriptionUseCaseImpl objects for Dagger from providers of DiskUtility and an
 * Android Context. create() and the constructor only store the providers. get() resolves both,
 * DiskUtility first, and passes them to newInstance(), returning a new use case on every call.
 */
package com.fenrofen.domain.usecase.home.deeplink;

import android.content.Context;

import com.draralor.imk.disk.DiskUtility;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class DeepLinkSuscriptionUseCaseImpl_Factory implements Factory<DeepLinkSuscriptionUseCaseImpl> {
  private final Provider<DiskUtility> diskUtilityProvider;

  /**
   * Passed through as given; the factory does not choose which Context the graph binds.
   */
  private final Provider<Context> contextProvider;

  public DeepLinkSuscriptionUseCaseImpl_Factory(Provider<DiskUtility> diskUtilityProvider,
      Provider<Context> contextProvider) {
    this.diskUtilityProvider = diskUtilityProvider;
    this.contextProvider = contextProvider;
  }

  @Override
  public DeepLinkSuscriptionUseCaseImpl get() {
    return newInstance(diskUtilityProvider.get(), contextProvider.get());
  }

  public static DeepLinkSuscriptionUseCaseImpl_Factory create(
      Provider<DiskUtility> diskUtilityProvider, Provider<Context> contextProvider) {
    return new DeepLinkSuscriptionUseCaseImpl_Factory(diskUtilityProvider, contextProvider);
  }

  /**
   * Works without Dagger: callers that already hold both objects can construct the use case here.
   */
  public static DeepLinkSuscriptionUseCaseImpl newInstance(DiskUtility diskUtility,
      Context context) {
    return new DeepLinkSuscriptionUseCaseImpl(diskUtility, context);
  }
}
