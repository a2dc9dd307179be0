/*
 * Supplies a PromoterCodeUseCase built from five dependencies: a metadata repository, error dialog
 * labels, a disk utility, a promoter code repository and engagement analytics. The constructor and
 * create() only keep the providers. get() resolves all five in parameter order and hands them to
 * the static providePromoterCodeUseCase, which calls PromoterCodeModule's INSTANCE and rejects a
 * null result. The PromoterCodeRepository input is the type returned by this module's repository
 * factory, which in turn wraps the task built from the application Context.
 */
package com.fenrofen.di.promotercode;

import com.fenrofen.data.ApaMetaDataRepository;
import com.fenrofen.domain.promotercode.PromoterCodeRepository;
import com.fenrofen.domain.promotercode.PromoterCodeUseCase;
import com.fenrofen.domain.usecase.common.ErrorDialogLabelUseCase;
import com.fenrofen.domain.usecase.common.analytics.FirebaseEngagementUseCase;
import com.draralor.imk.disk.DiskUtility;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class PromoterCodeModule_ProvidePromoterCodeUseCaseFactory implements Factory<PromoterCodeUseCase> {
  private final Provider<ApaMetaDataRepository> apaMetaDataRepositoryProvider;

  private final Provider<ErrorDialogLabelUseCase> errorDialogUseCaseProvider;

  private final Provider<DiskUtility> diskUtilityProvider;

  private final Provider<PromoterCodeRepository> promoterCodeRepositoryProvider;

  private final Provider<FirebaseEngagementUseCase> firebaseEngagementUseCaseProvider;

  public PromoterCodeModule_ProvidePromoterCodeUseCaseFactory(
      Provider<ApaMetaDataRepository> apaMetaDataRepositoryProvider,
      Provider<ErrorDialogLabelUseCase> errorDialogUseCaseProvider,
      Provider<DiskUtility> diskUtilityProvider,
      Provider<PromoterCodeRepository> promoterCodeRepositoryProvider,
      Provider<FirebaseEngagementUseCase> firebaseEngagementUseCaseProvider) {
    this.apaMetaDataRepositoryProvider = apaMetaDataRepositoryProvider;
    this.errorDialogUseCaseProvider = errorDialogUseCaseProvider;
    this.diskUtilityProvider = diskUtilityProvider;
    this.promoterCodeRepositoryProvider = promoterCodeRepositoryProvider;
    this.firebaseEngagementUseCaseProvider = firebaseEngagementUseCaseProvider;
  }

  @Override
  public PromoterCodeUseCase get() {
    // The providers are called left to right, so a provider that throws stops the chain before the
    // module method runs and no use case is created.
    return providePromoterCodeUseCase(apaMetaDataRepositoryProvider.get(), errorDialogUseCaseProvider.get(), diskUtilityProvider.get(), promoterCodeRepositoryProvider.get(), firebaseEngagementUseCaseProvider.get());
  }

  public static PromoterCodeModule_ProvidePromoterCodeUseCaseFactory create(
      Provider<ApaMetaDataRepository> apaMetaDataRepositoryProvider,
      Provider<ErrorDialogLabelUseCase> errorDialogUseCaseProvider,
      Provider<DiskUtility> diskUtilityProvider,
      Provider<PromoterCodeRepository> promoterCodeRepositoryProvider,
      Provider<FirebaseEngagementUseCase> firebaseEngagementUseCaseProvider) {
    // create() is equivalent to the constructor and resolves no provider.
    return new PromoterCodeModule_ProvidePromoterCodeUseCaseFactory(apaMetaDataRepositoryProvider, errorDialogUseCaseProvider, diskUtilityProvider, promoterCodeRepositoryProvider, firebaseEngagementUseCaseProvider);
  }

  public static PromoterCodeUseCase providePromoterCodeUseCase(
      ApaMetaDataRepository apaMetaDataRepository, ErrorDialogLabelUseCase edluc, DiskUtility utility,
      PromoterCodeRepository promoterCodeRepository, FirebaseEngagementUseCase feuc) {
    // checkNotNullFromProvides throws NullPointerException when the module returns null, so the
    // injected use case is never null.
    return Preconditions.checkNotNullFromProvides(PromoterCodeModule.INSTANCE.providePromoterCodeUseCase(apaMetaDataRepository, edluc, utility, promoterCodeRepository, feuc));
  }
}
