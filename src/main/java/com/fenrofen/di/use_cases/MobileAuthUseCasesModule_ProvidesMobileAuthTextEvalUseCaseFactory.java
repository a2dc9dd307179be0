/*
 * Supplies a MobileAuthTextFieldEvalUseCase built from one ApaMetaDataRepository; get resolves the
 * repository from the stored provider and passes it through the static
 * providesMobileAuthTextEvalUseCase, which delegates to the shared INSTANCE of
 * MobileAuthUseCasesModule.
 */
package com.fenrofen.di.use_cases;

import com.fenrofen.data.ApaMetaDataRepository;
import com.fenrofen.domain.mobile.MobileAuthTextFieldEvalUseCase;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata("dagger.hilt.android.scopes.ViewModelScoped")
@QualifierMetadata
@DaggerGenerated
public final class MobileAuthUseCasesModule_ProvidesMobileAuthTextEvalUseCaseFactory implements Factory<MobileAuthTextFieldEvalUseCase> {
  private final Provider<ApaMetaDataRepository> apaRepositoryProvider;

  public MobileAuthUseCasesModule_ProvidesMobileAuthTextEvalUseCaseFactory(
      Provider<ApaMetaDataRepository> apaRepositoryProvider) {
    this.apaRepositoryProvider = apaRepositoryProvider;
  }

  /**
   * Nothing is cached here, so two get() calls mean two repository lookups and two module calls.
   * Whether they share one use case depends on the module method and on the wrapper that holds
   * this factory.
   */
  @Override
  public MobileAuthTextFieldEvalUseCase get() {
    return providesMobileAuthTextEvalUseCase(apaRepositoryProvider.get());
  }

  public static MobileAuthUseCasesModule_ProvidesMobileAuthTextEvalUseCaseFactory create(
      Provider<ApaMetaDataRepository> apaRepositoryProvider) {
    return new MobileAuthUseCasesModule_ProvidesMobileAuthTextEvalUseCaseFactory(apaRepositoryProvider);
  }

  public static MobileAuthTextFieldEvalUseCase providesMobileAuthTextEvalUseCase(
      ApaMetaDataRepository apaRepository) {
    return Preconditions.checkNotNullFromProvides(MobileAuthUseCasesModule.INSTANCE.providesMobileAuthTextEvalUseCase(apaRepository));
  }
}
