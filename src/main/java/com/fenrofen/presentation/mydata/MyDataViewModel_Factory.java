/*
 * Builds MyDataViewModel instances for Dagger from three Providers: the my-data use case, image
 * management and engagement analytics. The constructor and create() only store the Providers. Each
 * get() call asks every Provider for one value and passes the three values to newInstance, which
 * calls the ViewModel constructor. The class keeps no other state.
 */
package com.fenrofen.presentation.mydata;

import com.fenrofen.domain.mydata.MyDataUseCase;
import com.fenrofen.domain.repository.onboarding.image_manager.ImageManagerRepository;
import com.fenrofen.domain.usecase.common.analytics.FirebaseEngagementUseCase;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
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
    "cast"
})
public final class MyDataViewModel_Factory implements Factory<MyDataViewModel> {
  private final Provider<MyDataUseCase> myDataUseCaseProvider;

  private final Provider<ImageManagerRepository> imageManagerRepositoryProvider;

  private final Provider<FirebaseEngagementUseCase> firebaseEngagementUseCaseProvider;

  public MyDataViewModel_Factory(Provider<MyDataUseCase> myDataUseCaseProvider,
      Provider<ImageManagerRepository> imageManagerRepositoryProvider,
      Provider<FirebaseEngagementUseCase> firebaseEngagementUseCaseProvider) {
    this.myDataUseCaseProvider = myDataUseCaseProvider;
    this.imageManagerRepositoryProvider = imageManagerRepositoryProvider;
    this.firebaseEngagementUseCaseProvider = firebaseEngagementUseCaseProvider;
  }

  @Override
  public MyDataViewModel get() {
    // Each call builds a new MyDataViewModel. Whether the three dependencies are shared between
    // calls depends on how each Provider is bound, not on this class.
    return newInstance(myDataUseCaseProvider.get(), imageManagerRepositoryProvider.get(), firebaseEngagementUseCaseProvider.get());
  }

  public static MyDataViewModel_Factory create(Provider<MyDataUseCase> myDataUseCaseProvider,
      Provider<ImageManagerRepository> imageManagerRepositoryProvider,
      Provider<FirebaseEngagementUseCase> firebaseEngagementUseCaseProvider) {
    return new MyDataViewModel_Factory(myDataUseCaseProvider, imageManagerRepositoryProvider, firebaseEngagementUseCaseProvider);
  }

  // The arguments reach MyDataViewModel's constructor by position, so their order must match its
  // parameter list.
  public static MyDataViewModel newInstance(MyDataUseCase myDataUseCase,
      ImageManagerRepository ImageManagerRepository,
      FirebaseEngagementUseCase firebaseEngagementUseCase) {
    return new MyDataViewModel(myDataUseCase, ImageManagerRepository, firebaseEngagementUseCase);
  }
}
