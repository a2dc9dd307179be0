/*
 * Builds UserDataUseCaseImpl for Dagger from six providers: a User, a UserRepository, an
 * ApaMetaDataRepository, an EditProfileRepository, a FirebaseEngagementUseCase and a
 * NavigationOnBoardingUseCase. The constructor or create only stores them. Each get resolves all
 * six and forwards the values to newInstance, which calls the real constructor. No state is kept
 * between calls apart from the providers, so every get yields a new object.
 */
package com.fenrofen.domain.usecase.demographics.common;

import com.alrarix.repository.interfaces.UserRepository;
import com.fenrofen.data.ApaMetaDataRepository;
import com.fenrofen.domain.editprofile.EditProfileRepository;
import com.fenrofen.domain.usecase.common.NavigationOnBoardingUseCase;
import com.fenrofen.domain.usecase.common.analytics.FirebaseEngagementUseCase;
import com.draralor.imk.model.User;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class UserDataUseCaseImpl_Factory implements Factory<UserDataUseCaseImpl> {
  /**
   * The User is injected as a provided value. Each new UserDataUseCaseImpl receives whatever User
   * the binding yields when get runs, so two instances built at different times may hold different
   * users.
   */
  private final Provider<User> userProvider;

  private final Provider<UserRepository> userRepositoryProvider;

  private final Provider<ApaMetaDataRepository> apaRepositoryProvider;

  private final Provider<EditProfileRepository> editProfileRepositoryProvider;

  private final Provider<FirebaseEngagementUseCase> firebaseEngagementUseCaseProvider;

  private final Provider<NavigationOnBoardingUseCase> navigationOnBoardingUseCaseProvider;

  public UserDataUseCaseImpl_Factory(Provider<User> userProvider,
      Provider<UserRepository> userRepositoryProvider,
      Provider<ApaMetaDataRepository> apaRepositoryProvider,
      Provider<EditProfileRepository> editProfileRepositoryProvider,
      Provider<FirebaseEngagementUseCase> firebaseEngagementUseCaseProvider,
      Provider<NavigationOnBoardingUseCase> navigationOnBoardingUseCaseProvider) {
    this.userProvider = userProvider;
    this.userRepositoryProvider = userRepositoryProvider;
    this.apaRepositoryProvider = apaRepositoryProvider;
    this.editProfileRepositoryProvider = editProfileRepositoryProvider;
    this.firebaseEngagementUseCaseProvider = firebaseEngagementUseCaseProvider;
    this.navigationOnBoardingUseCaseProvider = navigationOnBoardingUseCaseProvider;
  }

  @Override
  public UserDataUseCaseImpl get() {
    // Providers are resolved in constructor order: user, user repository, metadata repository,
    // edit profile, engagement, navigation. If one throws, the later ones are never queried and no
    // use case is built.
    return newInstance(userProvider.get(), userRepositoryProvider.get(), apaRepositoryProvider.get(), editProfileRepositoryProvider.get(), firebaseEngagementUseCaseProvider.get(), navigationOnBoardingUseCaseProvider.get());
  }

  public static UserDataUseCaseImpl_Factory create(Provider<User> userProvider,
      Provider<UserRepository> userRepositoryProvider,
      Provider<ApaMetaDataRepository> apaRepositoryProvider,
      Provider<EditProfileRepository> editProfileRepositoryProvider,
      Provider<FirebaseEngagementUseCase> firebaseEngagementUseCaseProvider,
      Provider<NavigationOnBoardingUseCase> navigationOnBoardingUseCaseProvider) {
    return new UserDataUseCaseImpl_Factory(userProvider, userRepositoryProvider, apaRepositoryProvider, editProfileRepositoryProvider, firebaseEngagementUseCaseProvider, navigationOnBoardingUseCaseProvider);
  }

  public static UserDataUseCaseImpl newInstance(User user, UserRepository userRepository,
      ApaMetaDataRepository apaMetaDataRepository,
      EditProfileRepository editProfileRepository,
      FirebaseEngagementUseCase firebaseEngagementUseCase,
      NavigationOnBoardingUseCase navigationOnBoardingUseCase) {
    // Being static, this lets a caller that already holds the six values build the use case
    // without providers. The argument order must stay in step with the UserDataUseCaseImpl
    // constructor.
    return new UserDataUseCaseImpl(user, userRepository, apaMetaDataRepository, editProfileRepository, firebaseEngagementUseCase, navigationOnBoardingUseCase);
  }
}
