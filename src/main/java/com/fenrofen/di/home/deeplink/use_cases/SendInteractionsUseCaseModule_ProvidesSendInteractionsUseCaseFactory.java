/*
 * Builds SendInteractionsUseCase objects for dependency injection from an InteractionsManager.
 * get() resolves the manager through its provider and passes it to
 * SendInteractionsUseCaseModule.INSTANCE, and a null result is rejected.
 */
package com.fenrofen.di.home.deeplink.use_cases;

import com.alrarix.newrelic.InteractionsManager;
import com.fenrofen.domain.home.deeplink.SendInteractionsUseCase;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

/**
 * The scope annotation only describes the binding; this factory still calls the module on each
 * get().
 */
@ScopeMetadata("dagger.hilt.android.scopes.ViewModelScoped")
@QualifierMetadata
@DaggerGenerated
public final class SendInteractionsUseCaseModule_ProvidesSendInteractionsUseCaseFactory implements Factory<SendInteractionsUseCase> {
  private final Provider<InteractionsManager> interactionsManagerProvider;

  public SendInteractionsUseCaseModule_ProvidesSendInteractionsUseCaseFactory(
      Provider<InteractionsManager> interactionsManagerProvider) {
    this.interactionsManagerProvider = interactionsManagerProvider;
  }

  @Override
  public SendInteractionsUseCase get() {
    // No instance is kept here, so each call resolves the manager again and builds through the
    // module anew.
    return providesSendInteractionsUseCase(interactionsManagerProvider.get());
  }

  public static SendInteractionsUseCaseModule_ProvidesSendInteractionsUseCaseFactory create(
      Provider<InteractionsManager> interactionsManagerProvider) {
    return new SendInteractionsUseCaseModule_ProvidesSendInteractionsUseCaseFactory(interactionsManagerProvider);
  }

  public static SendInteractionsUseCase providesSendInteractionsUseCase(
      InteractionsManager interactionsManager) {
    // A null return from the module method raises NullPointerException here instead of reaching
    // the caller.
    return Preconditions.checkNotNullFromProvides(SendInteractionsUseCaseModule.INSTANCE.providesSendInteractionsUseCase(interactionsManager));
  }
}
