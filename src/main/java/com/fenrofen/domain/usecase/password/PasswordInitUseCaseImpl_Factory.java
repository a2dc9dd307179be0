/*
 * Supplies PasswordInitUseCaseImpl objects: create() keeps a Provider of ApaMetaDataRepository,
 * and each get() takes one repository from it and builds the use case through newInstance.
 */
package com.fenrofen.domain.usecase.password;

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
    "KotlinInternalInJava"
})
public final class PasswordInitUseCaseImpl_Factory implements Factory<PasswordInitUseCaseImpl> {
  private final Provider<ApaMetaDataRepository> apaRepositoryProvider;

  public PasswordInitUseCaseImpl_Factory(
      Provider<ApaMetaDataRepository> apaRepositoryProvider) {
    this.apaRepositoryProvider = apaRepositoryProvider;
  }

  @Override
  public PasswordInitUseCaseImpl get() {
    // The repository is looked up on each call rather than once, and a new PasswordInitUseCaseImpl
    // is returned every time; newInstance works on its own when a repository is already at hand.
    return newInstance(apaRepositoryProvider.get());
  }

  public static PasswordInitUseCaseImpl_Factory create(
      Provider<ApaMetaDataRepository> apaRepositoryProvider) {
    return new PasswordInitUseCaseImpl_Factory(apaRepositoryProvider);
  }

  public static PasswordInitUseCaseImpl newInstance(ApaMetaDataRepository apaRepository) {
    return new PasswordInitUseCaseImpl(apaRepository);
  }
}
