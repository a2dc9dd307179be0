/*
 * Produces the BirthdateLabelUseCase from the metadata repository. Each get() resolves the
 * repository and forwards it to BirthdateModule.INSTANCE through the static
 * providesBirthdateLabelsUseCase, whose null check stops a null result from reaching callers.
 */
package com.fenrofen.di.demographics.birthdate;

import com.fenrofen.data.ApaMetaDataRepository;
import com.fenrofen.domain.usecase.demographics.birthday.BirthdateLabelUseCase;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

/**
 * The view-model scope is declared as metadata only. Nothing in this class stores the use case, so
 * repeated get() calls each reach the module.
 */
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
public final class BirthdateModule_ProvidesBirthdateLabelsUseCaseFactory implements Factory<BirthdateLabelUseCase> {
  private final Provider<ApaMetaDataRepository> apaMetaDataRepositoryProvider;

  public BirthdateModule_ProvidesBirthdateLabelsUseCaseFactory(
      Provider<ApaMetaDataRepository> apaMetaDataRepositoryProvider) {
    this.apaMetaDataRepositoryProvider = apaMetaDataRepositoryProvider;
  }

  @Override
  public BirthdateLabelUseCase get() {
    // The method name differs from the factory's returned type only in wording; it is the module
    // method that is invoked.
    return providesBirthdateLabelsUseCase(apaMetaDataRepositoryProvider.get());
  }

  public static BirthdateModule_ProvidesBirthdateLabelsUseCaseFactory create(
      Provider<ApaMetaDataRepository> apaMetaDataRepositoryProvider) {
    return new BirthdateModule_ProvidesBirthdateLabelsUseCaseFactory(apaMetaDataRepositoryProvider);
  }

  public static BirthdateLabelUseCase providesBirthdateLabelsUseCase(
      ApaMetaDataRepository apaMetaDataRepository) {
    // Throws NullPointerException if BirthdateModule returns null instead of a use case.
    return Preconditions.checkNotNullFromProvides(BirthdateModule.INSTANCE.providesBirthdateLabelsUseCase(apaMetaDataRepository));
  }
}
