/*
 * Supplies a MobileAuthInitUseCase by resolving an ApaMetaDataRepository from its provider and
 * passing it to MobileAuthUseCasesModule.INSTANCE; create wires the provider once, and get repeats
 * the lookup and the module call each time it is invoked.
 */
package com.fenrofen.di.use_cases;

import com.fenrofen.data.ApaMetaDataRepository;
import com.fenrofen.domain.mobile.MobileAuthInitUseCase;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata("dagger.hilt.android.scopes.ViewModelScoped")
@QualifierMetadata
@DaggerGenerated
public final class MobileAuthUseCasesModule_ProvidesMobileAuthInitUseCaseFactory implements Factory<MobileAuthInitUseCase> {
  private final Provider<ApaMetaDataRepository> repoProvider;

  public MobileAuthUseCasesModule_ProvidesMobileAuthInitUseCaseFactory(
      Provider<ApaMetaDataRepository> repoProvider) {
    this.repoProvider = repoProvider;
  }

  @Override
  public MobileAuthInitUseCase get() {
    return providesMobileAuthInitUseCase(repoProvider.get());
  }

  public static MobileAuthUseCasesModule_ProvidesMobileAuthInitUseCaseFactory create(
      Provider<ApaMetaDataRepository> repoProvider) {
    return new MobileAuthUseCasesModule_ProvidesMobileAuthInitUseCaseFactory(repoProvider);
  }

  public static MobileAuthInitUseCase providesMobileAuthInitUseCase(ApaMetaDataRepository repo) {
    // checkNotNullFromProvides throws a NullPointerException if the module method returns null, so
    // callers of this static path never receive null.
    return Preconditions.checkNotNullFromProvides(MobileAuthUseCasesModule.INSTANCE.providesMobileAuthInitUseCase(repo));
  }
}
