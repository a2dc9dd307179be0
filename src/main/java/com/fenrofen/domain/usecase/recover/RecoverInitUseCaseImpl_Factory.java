/*
 * Supplies RecoverInitUseCaseImpl instances built from a single ApaMetaDataRepository: get() reads
 * the provider and delegates to newInstance(), which calls the constructor.
 */
package com.fenrofen.domain.usecase.recover;

import com.fenrofen.data.ApaMetaDataRepository;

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
    "cast",
    "deprecation",
    "nullness:initialization.field.uninitialized"
})
public final class RecoverInitUseCaseImpl_Factory implements Factory<RecoverInitUseCaseImpl> {
  private final Provider<ApaMetaDataRepository> apaRepositoryProvider;

  public RecoverInitUseCaseImpl_Factory(
      Provider<ApaMetaDataRepository> apaRepositoryProvider) {
    this.apaRepositoryProvider = apaRepositoryProvider;
  }

  @Override
  public RecoverInitUseCaseImpl get() {
    // Nothing is cached here: every call returns a distinct object, and the repository provider is
    // read again each time.
    return newInstance(apaRepositoryProvider.get());
  }

  public static RecoverInitUseCaseImpl_Factory create(
      Provider<ApaMetaDataRepository> apaRepositoryProvider) {
    return new RecoverInitUseCaseImpl_Factory(apaRepositoryProvider);
  }

  // Lets callers that already hold a repository build the use case without going through a
  // provider.
  public static RecoverInitUseCaseImpl newInstance(ApaMetaDataRepository apaRepository) {
    return new RecoverInitUseCaseImpl(apaRepository);
  }
}
