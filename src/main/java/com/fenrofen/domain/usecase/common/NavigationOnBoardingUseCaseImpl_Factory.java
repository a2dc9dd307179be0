/*
 * Creates NavigationOnBoardingUseCaseImpl objects from a provider of the metadata repository.
 * get() resolves that provider and passes the result to newInstance, which calls the constructor.
 */
package com.fenrofen.domain.usecase.common;

import com.fenrofen.data.ApaMetaDataRepository;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class NavigationOnBoardingUseCaseImpl_Factory implements Factory<NavigationOnBoardingUseCaseImpl> {
  /**
   * This field is named apaMetaDataProvider, while the matching parameter of newInstance is
   * apaMetaDataRepository. Both refer to the same repository dependency.
   */
  private final Provider<ApaMetaDataRepository> apaMetaDataProvider;

  public NavigationOnBoardingUseCaseImpl_Factory(
      Provider<ApaMetaDataRepository> apaMetaDataProvider) {
    this.apaMetaDataProvider = apaMetaDataProvider;
  }

  @Override
  public NavigationOnBoardingUseCaseImpl get() {
    // Every call constructs a new navigation use case, and the factory keeps no reference to it.
    return newInstance(apaMetaDataProvider.get());
  }

  public static NavigationOnBoardingUseCaseImpl_Factory create(
      Provider<ApaMetaDataRepository> apaMetaDataProvider) {
    return new NavigationOnBoardingUseCaseImpl_Factory(apaMetaDataProvider);
  }

  public static NavigationOnBoardingUseCaseImpl newInstance(
      ApaMetaDataRepository apaMetaDataRepository) {
    return new NavigationOnBoardingUseCaseImpl(apaMetaDataRepository);
  }
}
