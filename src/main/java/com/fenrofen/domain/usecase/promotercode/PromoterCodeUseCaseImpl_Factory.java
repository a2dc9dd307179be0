/*
 * Supplies PromoterCodeUseCaseImpl objects to Dagger from five providers: the metadata repository,
 * the error-dialog label use case, the disk utility, the promoter code repository and the Firebase
 * engagement use case. The providers are stored when the factory is built and are only resolved
 * when get is called, which passes their values to newInstance and on to the constructor. Nothing
 * is cached, so every get yields a new use case built from whatever the providers return at that
 * moment.
 */
package com.fenrofen.domain.usecase.promotercode;

import com.fenrofen.data.ApaMetaDataRepository;
import com.fenrofen.domain.promotercode.PromoterCodeRepository;
import com.fenrofen.domain.usecase.common.ErrorDialogLabelUseCase;
import com.fenrofen.domain.usecase.common.analytics.FirebaseEngagementUseCase;
import com.draralor.imk.disk.DiskUtility;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class PromoterCodeUseCaseImpl_Factory implements Factory<PromoterCodeUseCaseImpl> {
  private final Provider<ApaMetaDataRepository> apaMetaDataRepositoryProvider;

  private final Provider<ErrorDialogLabelUseCase> errorDialogUseCaseProvider;

  private final Provider<DiskUtility> diskUtilityProvider;

  private final Provider<PromoterCodeRepository> promoterCodeRepositoryProvider;

  private final Provider<FirebaseEngagementUseCase> firebaseEngagementUcProvider;

  // Only stores the providers and queries none of them, so building the factory does not yet
  // create any dependency.
  public PromoterCodeUseCaseImpl_Factory(
      Provider<ApaMetaDataRepository> apaMetaDataRepositoryProvider,
      Provider<ErrorDialogLabelUseCase> errorDialogUseCaseProvider,
      Provider<DiskUtility> diskUtilityProvider,
      Provider<PromoterCodeRepository> promoterCodeRepositoryProvider,
      Provider<FirebaseEngagementUseCase> firebaseEngagementUcProvider) {
    this.apaMetaDataRepositoryProvider = apaMetaDataRepositoryProvider;
    this.errorDialogUseCaseProvider = errorDialogUseCaseProvider;
    this.diskUtilityProvider = diskUtilityProvider;
    this.promoterCodeRepositoryProvider = promoterCodeRepositoryProvider;
    this.firebaseEngagementUcProvider = firebaseEngagementUcProvider;
  }

  @Override
  public PromoterCodeUseCaseImpl get() {
    // Java evaluates the arguments left to right, so the providers are queried in this order; if
    // one throws, the later ones are not asked and no use case is built.
    return newInstance(apaMetaDataRepositoryProvider.get(), errorDialogUseCaseProvider.get(), diskUtilityProvider.get(), promoterCodeRepositoryProvider.get(), firebaseEngagementUcProvider.get());
  }

  // Static counterpart of the constructor used when wiring the graph; it captures the providers
  // without resolving them.
  public static PromoterCodeUseCaseImpl_Factory create(
      Provider<ApaMetaDataRepository> apaMetaDataRepositoryProvider,
      Provider<ErrorDialogLabelUseCase> errorDialogUseCaseProvider,
      Provider<DiskUtility> diskUtilityProvider,
      Provider<PromoterCodeRepository> promoterCodeRepositoryProvider,
      Provider<FirebaseEngagementUseCase> firebaseEngagementUcProvider) {
    return new PromoterCodeUseCaseImpl_Factory(apaMetaDataRepositoryProvider, errorDialogUseCaseProvider, diskUtilityProvider, promoterCodeRepositoryProvider, firebaseEngagementUcProvider);
  }

  // Direct entry point that skips the providers, for callers that already hold all five
  // dependencies; the argument order matches what get passes.
  public static PromoterCodeUseCaseImpl newInstance(ApaMetaDataRepository apaMetaDataRepository,
      ErrorDialogLabelUseCase errorDialogUseCase, DiskUtility diskUtility,
      PromoterCodeRepository promoterCodeRepository,
      FirebaseEngagementUseCase firebaseEngagementUc) {
    return new PromoterCodeUseCaseImpl(apaMetaDataRepository, errorDialogUseCase, diskUtility, promoterCodeRepository, firebaseEngagementUc);
  }
}
