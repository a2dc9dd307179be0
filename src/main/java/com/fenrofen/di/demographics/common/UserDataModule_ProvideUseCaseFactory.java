/*
 * Builds the view-model-scoped UserDataUseCase from six inputs: the current User, a user
 * repository, the metadata repository, an edit-profile repository, an engagement-analytics use
 * case and an onboarding-navigation use case. create() captures one provider per input. Each get()
 * resolves all six in parameter order and forwards them to UserDataModule.INSTANCE through
 * provideUseCase, whose null check rejects a null result. The static method can also be called
 * with ready instances, skipping the providers.
 */
package com.fenrofen.di.demographics.common;

import com.alrarix.repository.interfaces.UserRepository;
import com.fenrofen.data.ApaMetaDataRepository;
import com.fenrofen.domain.editprofile.EditProfileRepository;
import com.fenrofen.domain.usecase.common.NavigationOnBoardingUseCase;
import com.fenrofen.domain.usecase.common.analytics.FirebaseEngagementUseCase;
import com.fenrofen.domain.usecase.demographics.common.UserDataUseCase;
import com.draralor.imk.model.User;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata("dagger.hilt.android.scopes.ViewModelScoped")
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
public final class UserDataModule_ProvideUseCaseFactory implements Factory<UserDataUseCase> {
  // The User is requested like any other dependency, so whichever User the graph binds at get()
  // time is the one passed to the module.
  private final Provider<User> userProvider;

  private final Provider<UserRepository> repositoryProvider;

  private final Provider<ApaMetaDataRepository> apaMetaDataRepositoryProvider;

  private final Provider<EditProfileRepository> editProfileRepositoryImplProvider;

  private final Provider<FirebaseEngagementUseCase> firebaseEngagementUseCaseProvider;

  private final Provider<NavigationOnBoardingUseCase> navigationOnBoardingUseCaseProvider;

  // Providers are stored without checks. A null one only fails when get() calls it.
  public UserDataModule_ProvideUseCaseFactory(Provider<User> userProvider,
      Provider<UserRepository> repositoryProvider,
      Provider<ApaMetaDataRepository> apaMetaDataRepositoryProvider,
      Provider<EditProfileRepository> editProfileRepositoryImplProvider,
      Provider<FirebaseEngagementUseCase> firebaseEngagementUseCaseProvider,
      Provider<NavigationOnBoardingUseCase> navigationOnBoardingUseCaseProvider) {
    this.userProvider = userProvider;
    this.repositoryProvider = repositoryProvider;
    this.apaMetaDataRepositoryProvider = apaMetaDataRepositoryProvider;
    this.editProfileRepositoryImplProvider = editProfileRepositoryImplProvider;
    this.firebaseEngagementUseCaseProvider = firebaseEngagementUseCaseProvider;
    this.navigationOnBoardingUseCaseProvider = navigationOnBoardingUseCaseProvider;
  }

  @Override
  public UserDataUseCase get() {
    // Six provider lookups happen on every call, left to right. An exception from any of them
    // aborts construction before the module is reached.
    return provideUseCase(userProvider.get(), repositoryProvider.get(), apaMetaDataRepositoryProvider.get(), editProfileRepositoryImplProvider.get(), firebaseEngagementUseCaseProvider.get(), navigationOnBoardingUseCaseProvider.get());
  }

  public static UserDataModule_ProvideUseCaseFactory create(Provider<User> userProvider,
      Provider<UserRepository> repositoryProvider,
      Provider<ApaMetaDataRepository> apaMetaDataRepositoryProvider,
      Provider<EditProfileRepository> editProfileRepositoryImplProvider,
      Provider<FirebaseEngagementUseCase> firebaseEngagementUseCaseProvider,
      Provider<NavigationOnBoardingUseCase> navigationOnBoardingUseCaseProvider) {
    return new UserDataModule_ProvideUseCaseFactory(userProvider, repositoryProvider, apaMetaDataRepositoryProvider, editProfileRepositoryImplProvider, firebaseEngagementUseCaseProvider, navigationOnBoardingUseCaseProvider);
  }

  // Needs no factory instance, so the use case can be built from plain objects without a provider
  // graph.
  public static UserDataUseCase provideUseCase(User user, UserRepository repository,
      ApaMetaDataRepository apaMetaDataRepository, EditProfileRepository editProfileRepository,
      FirebaseEngagementUseCase firebaseEngagementUseCase,
      NavigationOnBoardingUseCase navigationOnBoardingUseCase) {
    // Raises NullPointerException here if UserDataModule returns null.
    return Preconditions.checkNotNullFromProvides(UserDataModule.INSTANCE.provideUseCase(user, repository, apaMetaDataRepository, editProfileRepository, firebaseEngagementUseCase, navigationOnBoardingUseCase));
  }
}
