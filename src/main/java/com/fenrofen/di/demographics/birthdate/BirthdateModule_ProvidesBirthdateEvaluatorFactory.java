/*
 * Produces the BirthdateEvaluatorUseCase for a view-model-scoped binding. get() resolves an
 * ApaMetaDataRepository and passes it to BirthdateModule.INSTANCE through the static
 * providesBirthdateEvaluator, which rejects a null result.
 */
package com.fenrofen.di.demographics.birthdate;

import com.fenrofen.data.ApaMetaDataRepository;
import com.fenrofen.domain.usecase.demographics.birthday.BirthdateEvaluatorUseCase;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

/**
 * ViewModelScoped is recorded only as metadata here. This class calls the module again on each
 * get(), so any sharing inside a view model comes from whatever wraps the factory.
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
public final class BirthdateModule_ProvidesBirthdateEvaluatorFactory implements Factory<BirthdateEvaluatorUseCase> {
  private final Provider<ApaMetaDataRepository> apaMetaDataRepositoryProvider;

  public BirthdateModule_ProvidesBirthdateEvaluatorFactory(
      Provider<ApaMetaDataRepository> apaMetaDataRepositoryProvider) {
    this.apaMetaDataRepositoryProvider = apaMetaDataRepositoryProvider;
  }

  @Override
  public BirthdateEvaluatorUseCase get() {
    // The repository is resolved at call time, not at construction.
    return providesBirthdateEvaluator(apaMetaDataRepositoryProvider.get());
  }

  public static BirthdateModule_ProvidesBirthdateEvaluatorFactory create(
      Provider<ApaMetaDataRepository> apaMetaDataRepositoryProvider) {
    return new BirthdateModule_ProvidesBirthdateEvaluatorFactory(apaMetaDataRepositoryProvider);
  }

  public static BirthdateEvaluatorUseCase providesBirthdateEvaluator(
      ApaMetaDataRepository apaMetaDataRepository) {
    // The null check makes a null from the module fail immediately with NullPointerException.
    return Preconditions.checkNotNullFromProvides(BirthdateModule.INSTANCE.providesBirthdateEvaluator(apaMetaDataRepository));
  }
}
