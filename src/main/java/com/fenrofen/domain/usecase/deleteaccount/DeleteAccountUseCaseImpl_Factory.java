/*
 * Supplies DeleteAccountUseCaseImpl to Dagger from five providers: metadata, account deletion,
 * logout, error dialog labels and a MySubscription value. The constructor and create only store
 * the providers. Each get resolves all five at that moment and hands them to newInstance, which
 * calls the real constructor, so no instance is cached here. A caller with concrete values can
 * skip the providers by calling newInstance directly.
 */
package com.fenrofen.domain.usecase.deleteaccount;

import com.alrarix.repository.LogoutRepository;
import com.fenrofen.data.ApaMetaDataRepository;
import com.fenrofen.domain.deleteaccount.DeleteAccountRepository;
import com.fenrofen.domain.usecase.common.ErrorDialogLabelUseCase;
import com.draralor.imk.model.MySubscription;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class DeleteAccountUseCaseImpl_Factory implements Factory<DeleteAccountUseCaseImpl> {
  private final Provider<ApaMetaDataRepository> apaMetaDataRepositoryProvider;

  private final Provider<DeleteAccountRepository> deleteAccountRepositoryProvider;

  private final Provider<LogoutRepository> logoutRepositoryProvider;

  private final Provider<ErrorDialogLabelUseCase> errorDialogUseCaseProvider;

  /**
   * MySubscription is provided as a value rather than through a repository. Each new use case
   * receives whatever subscription this provider returns when get runs, not one captured when the
   * factory was created.
   */
  private final Provider<MySubscription> mySubscriptionProvider;

  public DeleteAccountUseCaseImpl_Factory(
      Provider<ApaMetaDataRepository> apaMetaDataRepositoryProvider,
      Provider<DeleteAccountRepository> deleteAccountRepositoryProvider,
      Provider<LogoutRepository> logoutRepositoryProvider,
      Provider<ErrorDialogLabelUseCase> errorDialogUseCaseProvider,
      Provider<MySubscription> mySubscriptionProvider) {
    this.apaMetaDataRepositoryProvider = apaMetaDataRepositoryProvider;
    this.deleteAccountRepositoryProvider = deleteAccountRepositoryProvider;
    this.logoutRepositoryProvider = logoutRepositoryProvider;
    this.errorDialogUseCaseProvider = errorDialogUseCaseProvider;
    this.mySubscriptionProvider = mySubscriptionProvider;
  }

  @Override
  public DeleteAccountUseCaseImpl get() {
    // The five providers are queried left to right in constructor parameter order. If one of them
    // throws, the later providers are never asked and no instance is returned.
    return newInstance(apaMetaDataRepositoryProvider.get(), deleteAccountRepositoryProvider.get(), logoutRepositoryProvider.get(), errorDialogUseCaseProvider.get(), mySubscriptionProvider.get());
  }

  public static DeleteAccountUseCaseImpl_Factory create(
      Provider<ApaMetaDataRepository> apaMetaDataRepositoryProvider,
      Provider<DeleteAccountRepository> deleteAccountRepositoryProvider,
      Provider<LogoutRepository> logoutRepositoryProvider,
      Provider<ErrorDialogLabelUseCase> errorDialogUseCaseProvider,
      Provider<MySubscription> mySubscriptionProvider) {
    return new DeleteAccountUseCaseImpl_Factory(apaMetaDataRepositoryProvider, deleteAccountRepositoryProvider, logoutRepositoryProvider, errorDialogUseCaseProvider, mySubscriptionProvider);
  }

  /**
   * The argument order mirrors the DeleteAccountUseCaseImpl constructor. Reordering that
   * constructor needs the same change here and in get.
   */
  public static DeleteAccountUseCaseImpl newInstance(
      ApaMetaDataRepository apaMetaDataRepository,
      DeleteAccountRepository deleteAccountRepository, LogoutRepository logoutRepository,
      ErrorDialogLabelUseCase errorDialogUseCase, MySubscription mySubscription) {
    return new DeleteAccountUseCaseImpl(apaMetaDataRepository, deleteAccountRepository, logoutRepository, errorDialogUseCase, mySubscription);
  }
}
