/*
 * Builds DeleteAccountViewModel instances from three providers: a coroutine dispatcher, an
 * ApaMetaDataRepository and a DeleteAccountUseCase. The constructor stores the providers. Each
 * get() call resolves all three and passes them to newInstance, so the view model's constructor is
 * called from one static method only.
 */
package com.fenrofen.presentation.deleteaccount;

import com.fenrofen.data.ApaMetaDataRepository;
import com.fenrofen.domain.deleteaccount.DeleteAccountUseCase;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineDispatcher;

@ScopeMetadata
@QualifierMetadata("com.fenrofen.di.common.IODispatcher")
@DaggerGenerated
public final class DeleteAccountViewModel_Factory implements Factory<DeleteAccountViewModel> {
  /**
   * Supplies the dispatcher bound under the IODispatcher qualifier named in the class metadata.
   * The view model receives it as its first constructor argument.
   */
  private final Provider<CoroutineDispatcher> dispatcherProvider;

  private final Provider<ApaMetaDataRepository> apaMetaDataRepositoryProvider;

  private final Provider<DeleteAccountUseCase> deleteAccountUseCaseProvider;

  public DeleteAccountViewModel_Factory(Provider<CoroutineDispatcher> dispatcherProvider,
      Provider<ApaMetaDataRepository> apaMetaDataRepositoryProvider,
      Provider<DeleteAccountUseCase> deleteAccountUseCaseProvider) {
    this.dispatcherProvider = dispatcherProvider;
    this.apaMetaDataRepositoryProvider = apaMetaDataRepositoryProvider;
    this.deleteAccountUseCaseProvider = deleteAccountUseCaseProvider;
  }

  @Override
  public DeleteAccountViewModel get() {
    // Resolves every provider on each call, in constructor-parameter order, so each new view model
    // gets whatever its bindings yield at that moment.
    return newInstance(dispatcherProvider.get(), apaMetaDataRepositoryProvider.get(), deleteAccountUseCaseProvider.get());
  }

  public static DeleteAccountViewModel_Factory create(
      Provider<CoroutineDispatcher> dispatcherProvider,
      Provider<ApaMetaDataRepository> apaMetaDataRepositoryProvider,
      Provider<DeleteAccountUseCase> deleteAccountUseCaseProvider) {
    return new DeleteAccountViewModel_Factory(dispatcherProvider, apaMetaDataRepositoryProvider, deleteAccountUseCaseProvider);
  }

  /**
   * Lets callers that already hold the three dependencies build the view model without any
   * providers.
   */
  public static DeleteAccountViewModel newInstance(CoroutineDispatcher dispatcher,
      ApaMetaDataRepository apaMetaDataRepository, DeleteAccountUseCase deleteAccountUseCase) {
    return new DeleteAccountViewModel(dispatcher, apaMetaDataRepository, deleteAccountUseCase);
  }
}
