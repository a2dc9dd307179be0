/*
 * Supplies a RecoverInitUseCase from an ApaMetaDataRepository. get() resolves the repository and
 * passes it through the static provide method to RecoverUseCasesModule.INSTANCE, whose result must
 * be non-null.
 */
package com.fenrofen.di.use_cases;

import com.fenrofen.data.ApaMetaDataRepository;
import com.fenrofen.domain.recover.RecoverInitUseCase;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata("dagger.hilt.android.scopes.ViewModelScoped")
@QualifierMetadata
@DaggerGenerated
public final class RecoverUseCasesModule_ProvideRecoverInitUseCaseFactory implements Factory<RecoverInitUseCase> {
  /**
   * Read only inside get(), so a null provider passed to the constructor goes unnoticed until
   * then.
   */
  private final Provider<ApaMetaDataRepository> repoProvider;

  public RecoverUseCasesModule_ProvideRecoverInitUseCaseFactory(
      Provider<ApaMetaDataRepository> repoProvider) {
    this.repoProvider = repoProvider;
  }

  @Override
  public RecoverInitUseCase get() {
    return provideRecoverInitUseCase(repoProvider.get());
  }

  public static RecoverUseCasesModule_ProvideRecoverInitUseCaseFactory create(
      Provider<ApaMetaDataRepository> repoProvider) {
    return new RecoverUseCasesModule_ProvideRecoverInitUseCaseFactory(repoProvider);
  }

  public static RecoverInitUseCase provideRecoverInitUseCase(ApaMetaDataRepository repo) {
    // checkNotNullFromProvides returns its argument unchanged when it is non-null and throws
    // NullPointerException otherwise.
    return Preconditions.checkNotNullFromProvides(RecoverUseCasesModule.INSTANCE.provideRecoverInitUseCase(repo));
  }
}
