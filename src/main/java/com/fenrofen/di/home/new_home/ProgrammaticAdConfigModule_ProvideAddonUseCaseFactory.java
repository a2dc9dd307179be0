/*
 * Produces a ProgrammaticAdsConfigUseCase by combining an ApaMetaDataRepository with a
 * MySubscription and handing both to the ProgrammaticAdConfigModule INSTANCE through its
 * provideAddonUseCase method. The MySubscription comes from the binding that
 * MySubscriptionModule_ProvideMySubscriptionFactory supplies from the application Context. No
 * qualifiers or scope are attached, so every get() resolves both dependencies and calls the
 * module.
 */
package com.fenrofen.di.home.new_home;

import com.fenrofen.data.ApaMetaDataRepository;
import com.fenrofen.domain.usecase.common.ProgrammaticAdsConfigUseCase;
import com.draralor.imk.model.MySubscription;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class ProgrammaticAdConfigModule_ProvideAddonUseCaseFactory implements Factory<ProgrammaticAdsConfigUseCase> {
  /**
   * This provider is resolved first in get().
   */
  private final Provider<ApaMetaDataRepository> apaMetaDataRepositoryProvider;

  /**
   * This provider is resolved second, after the metadata repository.
   */
  private final Provider<MySubscription> mySubscriptionProvider;

  public ProgrammaticAdConfigModule_ProvideAddonUseCaseFactory(
      Provider<ApaMetaDataRepository> apaMetaDataRepositoryProvider,
      Provider<MySubscription> mySubscriptionProvider) {
    this.apaMetaDataRepositoryProvider = apaMetaDataRepositoryProvider;
    this.mySubscriptionProvider = mySubscriptionProvider;
  }

  @Override
  public ProgrammaticAdsConfigUseCase get() {
    // The method name provideAddonUseCase is kept as the module defines it, even though the result
    // is a ProgrammaticAdsConfigUseCase.
    return provideAddonUseCase(apaMetaDataRepositoryProvider.get(), mySubscriptionProvider.get());
  }

  public static ProgrammaticAdConfigModule_ProvideAddonUseCaseFactory create(
      Provider<ApaMetaDataRepository> apaMetaDataRepositoryProvider,
      Provider<MySubscription> mySubscriptionProvider) {
    return new ProgrammaticAdConfigModule_ProvideAddonUseCaseFactory(apaMetaDataRepositoryProvider, mySubscriptionProvider);
  }

  /**
   * Throws through checkNotNullFromProvides if the module returns null for this pair of inputs.
   */
  public static ProgrammaticAdsConfigUseCase provideAddonUseCase(
      ApaMetaDataRepository apaMetaDataRepository, MySubscription mySubscription) {
    return Preconditions.checkNotNullFromProvides(ProgrammaticAdConfigModule.INSTANCE.provideAddonUseCase(apaMetaDataRepository, mySubscription));
  }
}
