/*
 * Assembles a DeleteAccountUseCase from five collaborators: the metadata repository, the
 * delete-account repository, the logout repository, the error-dialog label use case and a
 * MySubscription. create() captures one provider per collaborator. Each get() resolves all five
 * and passes them to DeleteAccountModule.INSTANCE through the static provideDeleteAccountUseCase,
 * which rejects a null result. Sibling factories in this package also produce
 * DeleteAccountRepository and LogoutRepository.
 */
package com.fenrofen.di.deleteaccount;

import com.alrarix.repository.LogoutRepository;
import com.fenrofen.data.ApaMetaDataRepository;
import com.fenrofen.domain.deleteaccount.DeleteAccountRepository;
import com.fenrofen.domain.deleteaccount.DeleteAccountUseCase;
import com.fenrofen.domain.usecase.common.ErrorDialogLabelUseCase;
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
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava",
    "cast",
    "deprecation"
})
public final class DeleteAccountModule_ProvideDeleteAccountUseCaseFactory implements Factory<DeleteAccountUseCase> {
  // Each field holds a provider rather than an instance, so every dependency is looked up again on
  // each get() and this class caches nothing.
  private final Provider<ApaMetaDataRepository> apaMetaDataRepositoryProvider;

  private final Provider<DeleteAccountRepository> deleteAccountRepositoryProvider;

  private final Provider<LogoutRepository> logoutRepositoryProvider;

  private final Provider<ErrorDialogLabelUseCase> errorDialogUseCaseProvider;

  private final Provider<MySubscription> mySubscriptionProvider;

  // Providers are stored as given. A null provider goes unnoticed until get() dereferences it and
  // throws NullPointerException.
  public DeleteAccountModule_ProvideDeleteAccountUseCaseFactory(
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
  public DeleteAccountUseCase get() {
    // Java evaluates the arguments left to right, so the providers are queried in declaration
    // order. If one throws, the later ones are never called and no use case is built.
    return provideDeleteAccountUseCase(apaMetaDataRepositoryProvider.get(), deleteAccountRepositoryProvider.get(), logoutRepositoryProvider.get(), errorDialogUseCaseProvider.get(), mySubscriptionProvider.get());
  }

  public static DeleteAccountModule_ProvideDeleteAccountUseCaseFactory create(
      Provider<ApaMetaDataRepository> apaMetaDataRepositoryProvider,
      Provider<DeleteAccountRepository> deleteAccountRepositoryProvider,
      Provider<LogoutRepository> logoutRepositoryProvider,
      Provider<ErrorDialogLabelUseCase> errorDialogUseCaseProvider,
      Provider<MySubscription> mySubscriptionProvider) {
    return new DeleteAccountModule_ProvideDeleteAccountUseCaseFactory(apaMetaDataRepositoryProvider, deleteAccountRepositoryProvider, logoutRepositoryProvider, errorDialogUseCaseProvider, mySubscriptionProvider);
  }

  // Can be called with ready instances, bypassing the providers entirely; the null check on the
  // result still applies.
  public static DeleteAccountUseCase provideDeleteAccountUseCase(
      ApaMetaDataRepository apaMetaDataRepository, DeleteAccountRepository deleteAccountRepository,
      LogoutRepository logoutRepository, ErrorDialogLabelUseCase errorDialogUseCase,
      MySubscription mySubscription) {
    return Preconditions.checkNotNullFromProvides(DeleteAccountModule.INSTANCE.provideDeleteAccountUseCase(apaMetaDataRepository, deleteAccountRepository, logoutRepository, errorDialogUseCase, mySubscription));
  }
}
