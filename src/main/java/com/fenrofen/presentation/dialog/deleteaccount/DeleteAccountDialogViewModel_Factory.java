/*
 * Builds DeleteAccountDialogViewModel instances from two coroutine dispatcher providers and one
 * use-case provider. get() pulls a value from each provider and forwards them to newInstance,
 * which calls the view model constructor. create is a static alternative to the constructor.
 */
package com.fenrofen.presentation.dialog.deleteaccount;

import com.fenrofen.domain.deleteaccount.DeleteAccountUseCase;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineDispatcher;

/**
 * Both the IODispatcher and MainDispatcher qualifiers are listed because the two dispatcher
 * dependencies share the CoroutineDispatcher type and can be told apart only by qualifier.
 */
@ScopeMetadata
@QualifierMetadata({
    "com.fenrofen.di.common.IODispatcher",
    "com.fenrofen.di.common.MainDispatcher"
})
@DaggerGenerated
public final class DeleteAccountDialogViewModel_Factory implements Factory<DeleteAccountDialogViewModel> {
  private final Provider<CoroutineDispatcher> dispatcherProvider;

  private final Provider<CoroutineDispatcher> mainDispatcherProvider;

  private final Provider<DeleteAccountUseCase> deleteAccountUseCaseProvider;

  public DeleteAccountDialogViewModel_Factory(Provider<CoroutineDispatcher> dispatcherProvider,
      Provider<CoroutineDispatcher> mainDispatcherProvider,
      Provider<DeleteAccountUseCase> deleteAccountUseCaseProvider) {
    this.dispatcherProvider = dispatcherProvider;
    this.mainDispatcherProvider = mainDispatcherProvider;
    this.deleteAccountUseCaseProvider = deleteAccountUseCaseProvider;
  }

  @Override
  public DeleteAccountDialogViewModel get() {
    return newInstance(dispatcherProvider.get(), mainDispatcherProvider.get(), deleteAccountUseCaseProvider.get());
  }

  public static DeleteAccountDialogViewModel_Factory create(
      Provider<CoroutineDispatcher> dispatcherProvider,
      Provider<CoroutineDispatcher> mainDispatcherProvider,
      Provider<DeleteAccountUseCase> deleteAccountUseCaseProvider) {
    return new DeleteAccountDialogViewModel_Factory(dispatcherProvider, mainDispatcherProvider, deleteAccountUseCaseProvider);
  }

  // The two dispatchers have the same type, so the compiler cannot catch them if they are swapped.
  // The first is passed as dispatcher and the second as mainDispatcher, the same order get() uses.
  public static DeleteAccountDialogViewModel newInstance(CoroutineDispatcher dispatcher,
      CoroutineDispatcher mainDispatcher, DeleteAccountUseCase deleteAccountUseCase) {
    return new DeleteAccountDialogViewModel(dispatcher, mainDispatcher, deleteAccountUseCase);
  }
}
