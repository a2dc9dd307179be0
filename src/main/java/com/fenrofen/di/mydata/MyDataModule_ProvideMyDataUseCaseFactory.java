/*
 * Supplies MyDataUseCase instances to the dependency graph by resolving an ApaMetaDataRepository
 * and a MySubscription from stored providers and passing both to MyDataModule.INSTANCE. The
 * constructor and create() only keep the providers, so nothing is resolved until get() runs. Each
 * get() call resolves both providers again and calls the module method anew, because the class
 * keeps no result between calls.
 */
package com.fenrofen.di.mydata;

import com.fenrofen.data.ApaMetaDataRepository;
import com.fenrofen.domain.mydata.MyDataUseCase;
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
    "KotlinInternalInJava"
})
public final class MyDataModule_ProvideMyDataUseCaseFactory implements Factory<MyDataUseCase> {
  private final Provider<ApaMetaDataRepository> apaMetaDataRepositoryProvider;

  private final Provider<MySubscription> mySubscriptionProvider;

  public MyDataModule_ProvideMyDataUseCaseFactory(
      Provider<ApaMetaDataRepository> apaMetaDataRepositoryProvider,
      Provider<MySubscription> mySubscriptionProvider) {
    this.apaMetaDataRepositoryProvider = apaMetaDataRepositoryProvider;
    this.mySubscriptionProvider = mySubscriptionProvider;
  }

  @Override
  public MyDataUseCase get() {
    // The repository is fetched before the subscription, in the same order as the module method's
    // parameters.
    return provideMyDataUseCase(apaMetaDataRepositoryProvider.get(), mySubscriptionProvider.get());
  }

  public static MyDataModule_ProvideMyDataUseCaseFactory create(
      Provider<ApaMetaDataRepository> apaMetaDataRepositoryProvider,
      Provider<MySubscription> mySubscriptionProvider) {
    return new MyDataModule_ProvideMyDataUseCaseFactory(apaMetaDataRepositoryProvider, mySubscriptionProvider);
  }

  // Static, so a caller already holding both dependencies can skip the providers. If the module
  // method returns null, checkNotNullFromProvides throws NullPointerException instead of handing
  // null to the caller.
  public static MyDataUseCase provideMyDataUseCase(ApaMetaDataRepository apaMetaDataRepository,
      MySubscription mySubscription) {
    return Preconditions.checkNotNullFromProvides(MyDataModule.INSTANCE.provideMyDataUseCase(apaMetaDataRepository, mySubscription));
  }
}
