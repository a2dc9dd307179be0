/*
 * Supplies a NewPasswordInitUseCase by looking up an ApaMetaDataRepository from the stored
 * provider and passing it to NewPasswordUseCasesModule.INSTANCE, the same shape as the mobile-auth
 * init factory but routed through the new-password module.
 */
package com.fenrofen.di.use_cases;

import com.fenrofen.data.ApaMetaDataRepository;
import com.fenrofen.domain.new_password.NewPasswordInitUseCase;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata("dagger.hilt.android.scopes.ViewModelScoped")
@QualifierMetadata
@DaggerGenerated
public final class NewPasswordUseCasesModule_ProvideNewPasswordInitUseCaseFactory implements Factory<NewPasswordInitUseCase> {
  private final Provider<ApaMetaDataRepository> repoProvider;

  public NewPasswordUseCasesModule_ProvideNewPasswordInitUseCaseFactory(
      Provider<ApaMetaDataRepository> repoProvider) {
    this.repoProvider = repoProvider;
  }

  @Override
  public NewPasswordInitUseCase get() {
    // The repository is fetched on each call, not when the factory is constructed.
    return provideNewPasswordInitUseCase(repoProvider.get());
  }

  public static NewPasswordUseCasesModule_ProvideNewPasswordInitUseCaseFactory create(
      Provider<ApaMetaDataRepository> repoProvider) {
    return new NewPasswordUseCasesModule_ProvideNewPasswordInitUseCaseFactory(repoProvider);
  }

  public static NewPasswordInitUseCase provideNewPasswordInitUseCase(ApaMetaDataRepository repo) {
    // If the module returns null, checkNotNullFromProvides throws a NullPointerException, so a
    // NewPasswordInitUseCase obtained here is never null.
    return Preconditions.checkNotNullFromProvides(NewPasswordUseCasesModule.INSTANCE.provideNewPasswordInitUseCase(repo));
  }
}
