/*
 * Builds PromoterCodeViewModel instances from three Providers: the promoter-code use case, a
 * coroutine dispatcher and the metadata repository. create wraps the providers. get pulls one
 * value from each, in constructor order, and passes them to newInstance, which calls the view
 * model's constructor.
 */
package com.fenrofen.presentation.fragments.promotercode;

import com.fenrofen.data.ApaMetaDataRepository;
import com.fenrofen.domain.promotercode.PromoterCodeUseCase;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineDispatcher;

/**
 * The qualifier metadata records that the dispatcher dependency is bound under the IODispatcher
 * qualifier, so a dispatcher bound under that qualifier is supplied rather than an unqualified
 * one.
 */
@ScopeMetadata
@QualifierMetadata("com.fenrofen.di.common.IODispatcher")
@DaggerGenerated
public final class PromoterCodeViewModel_Factory implements Factory<PromoterCodeViewModel> {
  private final Provider<PromoterCodeUseCase> promoterCodeUseCaseProvider;

  private final Provider<CoroutineDispatcher> dispatcherProvider;

  private final Provider<ApaMetaDataRepository> apaMetaDataRepositoryProvider;

  public PromoterCodeViewModel_Factory(
      Provider<PromoterCodeUseCase> promoterCodeUseCaseProvider,
      Provider<CoroutineDispatcher> dispatcherProvider,
      Provider<ApaMetaDataRepository> apaMetaDataRepositoryProvider) {
    this.promoterCodeUseCaseProvider = promoterCodeUseCaseProvider;
    this.dispatcherProvider = dispatcherProvider;
    this.apaMetaDataRepositoryProvider = apaMetaDataRepositoryProvider;
  }

  @Override
  public PromoterCodeViewModel get() {
    // Each call resolves all three providers again and builds a separate view model. The argument
    // order must match both newInstance and the constructor.
    return newInstance(promoterCodeUseCaseProvider.get(), dispatcherProvider.get(), apaMetaDataRepositoryProvider.get());
  }

  public static PromoterCodeViewModel_Factory create(
      Provider<PromoterCodeUseCase> promoterCodeUseCaseProvider,
      Provider<CoroutineDispatcher> dispatcherProvider,
      Provider<ApaMetaDataRepository> apaMetaDataRepositoryProvider) {
    return new PromoterCodeViewModel_Factory(promoterCodeUseCaseProvider, dispatcherProvider, apaMetaDataRepositoryProvider);
  }

  public static PromoterCodeViewModel newInstance(PromoterCodeUseCase promoterCodeUseCase,
      CoroutineDispatcher dispatcher, ApaMetaDataRepository apaMetaDataRepository) {
    return new PromoterCodeViewModel(promoterCodeUseCase, dispatcher, apaMetaDataRepository);
  }
}
