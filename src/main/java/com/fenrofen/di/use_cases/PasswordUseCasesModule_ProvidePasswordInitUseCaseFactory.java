/*
 * Supplies a PasswordInitUseCase to Dagger. get() pulls an ApaMetaDataRepository from its provider
 * and hands it to the static provide method. That method calls PasswordUseCasesModule.INSTANCE and
 * rejects a null result.
 */
package com.fenrofen.di.use_cases;

import com.fenrofen.data.ApaMetaDataRepository;
import com.fenrofen.domain.password.PasswordInitUseCase;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata("dagger.hilt.android.scopes.ViewModelScoped")
@QualifierMetadata
@DaggerGenerated
public final class PasswordUseCasesModule_ProvidePasswordInitUseCaseFactory implements Factory<PasswordInitUseCase> {
  /**
   * Resolved afresh on every get(), since the factory keeps no cached repository or use case of
   * its own.
   */
  private final Provider<ApaMetaDataRepository> repoProvider;

  public PasswordUseCasesModule_ProvidePasswordInitUseCaseFactory(
      Provider<ApaMetaDataRepository> repoProvider) {
    this.repoProvider = repoProvider;
  }

  @Override
  public PasswordInitUseCase get() {
    return providePasswordInitUseCase(repoProvider.get());
  }

  public static PasswordUseCasesModule_ProvidePasswordInitUseCaseFactory create(
      Provider<ApaMetaDataRepository> repoProvider) {
    return new PasswordUseCasesModule_ProvidePasswordInitUseCaseFactory(repoProvider);
  }

  public static PasswordInitUseCase providePasswordInitUseCase(ApaMetaDataRepository repo) {
    // checkNotNullFromProvides throws a NullPointerException if the module returns null, so
    // callers never receive null from this factory.
    return Preconditions.checkNotNullFromProvides(PasswordUseCasesModule.INSTANCE.providePasswordInitUseCase(repo));
  }
}
