/*
 * Builds NameViewModel instances from five providers: a dispatcher qualified with IODispatcher, a
 * UserDataUseCase, a name label use case, a name evaluator use case and a
 * FirebaseEngagementUseCase. The constructor stores the providers. Each get() resolves all five
 * and passes them by position to newInstance, which holds the only call to the view model
 * constructor.
 */
package com.fenrofen.presentation.demographics.name;

import com.fenrofen.domain.usecase.common.analytics.FirebaseEngagementUseCase;
import com.fenrofen.domain.usecase.demographics.common.UserDataUseCase;
import com.fenrofen.domain.usecase.demographics.name.NameEvaluatorUseCase;
import com.fenrofen.domain.usecase.demographics.name.NameLabelUseCase;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineDispatcher;

@ScopeMetadata
@QualifierMetadata("com.fenrofen.di.common.IODispatcher")
@DaggerGenerated
public final class NameViewModel_Factory implements Factory<NameViewModel> {
  /**
   * Supplies the dispatcher carrying the IODispatcher qualifier listed in the class metadata,
   * passed first to the view model.
   */
  private final Provider<CoroutineDispatcher> dispatcherProvider;

  private final Provider<UserDataUseCase> useNameCaseProvider;

  private final Provider<NameLabelUseCase> labelUseCaseProvider;

  private final Provider<NameEvaluatorUseCase> evaluatorUseCaseProvider;

  private final Provider<FirebaseEngagementUseCase> firebaseEngagementUseCaseProvider;

  public NameViewModel_Factory(Provider<CoroutineDispatcher> dispatcherProvider,
      Provider<UserDataUseCase> useNameCaseProvider,
      Provider<NameLabelUseCase> labelUseCaseProvider,
      Provider<NameEvaluatorUseCase> evaluatorUseCaseProvider,
      Provider<FirebaseEngagementUseCase> firebaseEngagementUseCaseProvider) {
    this.dispatcherProvider = dispatcherProvider;
    this.useNameCaseProvider = useNameCaseProvider;
    this.labelUseCaseProvider = labelUseCaseProvider;
    this.evaluatorUseCaseProvider = evaluatorUseCaseProvider;
    this.firebaseEngagementUseCaseProvider = firebaseEngagementUseCaseProvider;
  }

  @Override
  public NameViewModel get() {
    // Resolves all five providers on each call, in the constructor's parameter order, so every
    // view model gets the current result of each binding.
    return newInstance(dispatcherProvider.get(), useNameCaseProvider.get(), labelUseCaseProvider.get(), evaluatorUseCaseProvider.get(), firebaseEngagementUseCaseProvider.get());
  }

  public static NameViewModel_Factory create(Provider<CoroutineDispatcher> dispatcherProvider,
      Provider<UserDataUseCase> useNameCaseProvider, Provider<NameLabelUseCase> labelUseCaseProvider,
      Provider<NameEvaluatorUseCase> evaluatorUseCaseProvider,
      Provider<FirebaseEngagementUseCase> firebaseEngagementUseCaseProvider) {
    // Adds no checks, so a null provider fails only when get() runs.
    return new NameViewModel_Factory(dispatcherProvider, useNameCaseProvider, labelUseCaseProvider, evaluatorUseCaseProvider, firebaseEngagementUseCaseProvider);
  }

  public static NameViewModel newInstance(CoroutineDispatcher dispatcher,
      UserDataUseCase useNameCase, NameLabelUseCase labelUseCase,
      NameEvaluatorUseCase evaluatorUseCase, FirebaseEngagementUseCase firebaseEngagementUseCase) {
    // Usable without providers by callers that hold all five dependencies. It must change together
    // with NameViewModel's constructor and get().
    return new NameViewModel(dispatcher, useNameCase, labelUseCase, evaluatorUseCase, firebaseEngagementUseCase);
  }
}
