/*
 * Builds BirthdateViewModel instances from six providers: a dispatcher qualified with
 * IODispatcher, an ApaMetaDataRepository, a UserDataUseCase, a birthdate label use case, a
 * birthdate evaluator use case and a FirebaseEngagementUseCase. The constructor stores the
 * providers once. Each get() resolves all six and passes them by position to newInstance, which
 * calls the view model constructor.
 */
package com.fenrofen.presentation.demographics.name;

import com.fenrofen.data.ApaMetaDataRepository;
import com.fenrofen.domain.usecase.common.analytics.FirebaseEngagementUseCase;
import com.fenrofen.domain.usecase.demographics.birthday.BirthdateEvaluatorUseCase;
import com.fenrofen.domain.usecase.demographics.birthday.BirthdateLabelUseCase;
import com.fenrofen.domain.usecase.demographics.common.UserDataUseCase;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineDispatcher;

@ScopeMetadata
@QualifierMetadata("com.fenrofen.di.common.IODispatcher")
@DaggerGenerated
public final class BirthdateViewModel_Factory implements Factory<BirthdateViewModel> {
  private final Provider<CoroutineDispatcher> dispatcherProvider;

  private final Provider<ApaMetaDataRepository> apaRepositoryProvider;

  /**
   * Supplies the UserDataUseCase. NameViewModel_Factory takes the same type under the same field
   * name.
   */
  private final Provider<UserDataUseCase> useNameCaseProvider;

  private final Provider<BirthdateLabelUseCase> labelUseCaseProvider;

  private final Provider<BirthdateEvaluatorUseCase> evaluatorUseCaseProvider;

  private final Provider<FirebaseEngagementUseCase> firebaseEngagementUseCaseProvider;

  public BirthdateViewModel_Factory(Provider<CoroutineDispatcher> dispatcherProvider,
      Provider<ApaMetaDataRepository> apaRepositoryProvider,
      Provider<UserDataUseCase> useNameCaseProvider,
      Provider<BirthdateLabelUseCase> labelUseCaseProvider,
      Provider<BirthdateEvaluatorUseCase> evaluatorUseCaseProvider,
      Provider<FirebaseEngagementUseCase> firebaseEngagementUseCaseProvider) {
    this.dispatcherProvider = dispatcherProvider;
    this.apaRepositoryProvider = apaRepositoryProvider;
    this.useNameCaseProvider = useNameCaseProvider;
    this.labelUseCaseProvider = labelUseCaseProvider;
    this.evaluatorUseCaseProvider = evaluatorUseCaseProvider;
    this.firebaseEngagementUseCaseProvider = firebaseEngagementUseCaseProvider;
  }

  @Override
  public BirthdateViewModel get() {
    // Every call resolves all six providers in the constructor's parameter order, so a new view
    // model gets whatever each binding yields at that moment.
    return newInstance(dispatcherProvider.get(), apaRepositoryProvider.get(), useNameCaseProvider.get(), labelUseCaseProvider.get(), evaluatorUseCaseProvider.get(), firebaseEngagementUseCaseProvider.get());
  }

  /**
   * Wraps the six providers in a new factory without checking them, so a null provider shows up
   * only when get() is called.
   */
  public static BirthdateViewModel_Factory create(Provider<CoroutineDispatcher> dispatcherProvider,
      Provider<ApaMetaDataRepository> apaRepositoryProvider,
      Provider<UserDataUseCase> useNameCaseProvider,
      Provider<BirthdateLabelUseCase> labelUseCaseProvider,
      Provider<BirthdateEvaluatorUseCase> evaluatorUseCaseProvider,
      Provider<FirebaseEngagementUseCase> firebaseEngagementUseCaseProvider) {
    return new BirthdateViewModel_Factory(dispatcherProvider, apaRepositoryProvider, useNameCaseProvider, labelUseCaseProvider, evaluatorUseCaseProvider, firebaseEngagementUseCaseProvider);
  }

  /**
   * Lets callers that already hold the six dependencies build the view model without providers.
   * Any change to BirthdateViewModel's constructor must be made here and in get().
   */
  public static BirthdateViewModel newInstance(CoroutineDispatcher dispatcher,
      ApaMetaDataRepository apaRepository, UserDataUseCase useNameCase,
      BirthdateLabelUseCase labelUseCase, BirthdateEvaluatorUseCase evaluatorUseCase,
      FirebaseEngagementUseCase firebaseEngagementUseCase) {
    return new BirthdateViewModel(dispatcher, apaRepository, useNameCase, labelUseCase, evaluatorUseCase, firebaseEngagementUseCase);
  }
}
