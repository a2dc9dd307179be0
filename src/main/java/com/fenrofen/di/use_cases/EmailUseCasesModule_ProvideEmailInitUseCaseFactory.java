/*
 * Supplies an EmailInitUseCase that EmailUseCasesModule builds from a single
 * ApaMetaDataRepository. The repository is resolved from the stored provider on each get() call,
 * and the result is checked for null before it is returned.
 */
package com.fenrofen.di.use_cases;

import com.fenrofen.data.ApaMetaDataRepository;
import com.fenrofen.domain.email.EmailInitUseCase;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata("dagger.hilt.android.scopes.ViewModelScoped")
@QualifierMetadata
@DaggerGenerated
public final class EmailUseCasesModule_ProvideEmailInitUseCaseFactory implements Factory<EmailInitUseCase> {
  private final Provider<ApaMetaDataRepository> repoProvider;

  public EmailUseCasesModule_ProvideEmailInitUseCaseFactory(
      Provider<ApaMetaDataRepository> repoProvider) {
    this.repoProvider = repoProvider;
  }

  @Override
  public EmailInitUseCase get() {
    // The repository is looked up anew on each call and nothing is kept here, so any reuse depends
    // on the provider and the module.
    return provideEmailInitUseCase(repoProvider.get());
  }

  public static EmailUseCasesModule_ProvideEmailInitUseCaseFactory create(
      Provider<ApaMetaDataRepository> repoProvider) {
    return new EmailUseCasesModule_ProvideEmailInitUseCaseFactory(repoProvider);
  }

  public static EmailInitUseCase provideEmailInitUseCase(ApaMetaDataRepository repo) {
    // Throws NullPointerException if the module method returns null.
    return Preconditions.checkNotNullFromProvides(EmailUseCasesModule.INSTANCE.provideEmailInitUseCase(repo));
  }
}
