/*
 * Creates EditEmailViewModel instances for Dagger from four dependencies: a coroutine dispatcher
 * and three use cases. The constructor only stores the providers. Each get() call then resolves
 * one value from every provider and passes them to newInstance, which calls the view model's
 * constructor. create() is the static entry point that the component wiring uses to obtain the
 * factory.
 */
package com.fenrofen.presentation.editdata;

import com.fenrofen.domain.usecase.demographics.common.UserDataUseCase;
import com.fenrofen.domain.usecase.editemail.EmailEvaluatorUseCase;
import com.fenrofen.domain.usecase.editemail.EmailLabelUseCase;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineDispatcher;

/**
 * The qualifier metadata names IODispatcher; the only qualified-looking dependency here is the
 * CoroutineDispatcher, so the dispatcher provider is expected to supply the dispatcher bound under
 * that qualifier.
 */
@ScopeMetadata
@QualifierMetadata("com.fenrofen.di.common.IODispatcher")
@DaggerGenerated
public final class EditEmailViewModel_Factory implements Factory<EditEmailViewModel> {
  private final Provider<CoroutineDispatcher> dispatcherProvider;

  private final Provider<UserDataUseCase> useNameCaseProvider;

  private final Provider<EmailLabelUseCase> labelUseCaseProvider;

  private final Provider<EmailEvaluatorUseCase> evaluatorUseCaseProvider;

  public EditEmailViewModel_Factory(Provider<CoroutineDispatcher> dispatcherProvider,
      Provider<UserDataUseCase> useNameCaseProvider,
      Provider<EmailLabelUseCase> labelUseCaseProvider,
      Provider<EmailEvaluatorUseCase> evaluatorUseCaseProvider) {
    this.dispatcherProvider = dispatcherProvider;
    this.useNameCaseProvider = useNameCaseProvider;
    this.labelUseCaseProvider = labelUseCaseProvider;
    this.evaluatorUseCaseProvider = evaluatorUseCaseProvider;
  }

  @Override
  public EditEmailViewModel get() {
    // Providers are read anew on every call, in constructor-parameter order. Whether two view
    // models share a dispatcher or use case therefore depends on how those bindings are scoped,
    // not on this factory.
    return newInstance(dispatcherProvider.get(), useNameCaseProvider.get(), labelUseCaseProvider.get(), evaluatorUseCaseProvider.get());
  }

  public static EditEmailViewModel_Factory create(
      Provider<CoroutineDispatcher> dispatcherProvider,
      Provider<UserDataUseCase> useNameCaseProvider,
      Provider<EmailLabelUseCase> labelUseCaseProvider,
      Provider<EmailEvaluatorUseCase> evaluatorUseCaseProvider) {
    return new EditEmailViewModel_Factory(dispatcherProvider, useNameCaseProvider, labelUseCaseProvider, evaluatorUseCaseProvider);
  }

  /**
   * Builds the view model straight from ready values without touching any provider. The argument
   * order must match EditEmailViewModel's constructor.
   */
  public static EditEmailViewModel newInstance(CoroutineDispatcher dispatcher,
      UserDataUseCase uduc, EmailLabelUseCase eluc, EmailEvaluatorUseCase eeuc) {
    return new EditEmailViewModel(dispatcher, uduc, eluc, eeuc);
  }
}
