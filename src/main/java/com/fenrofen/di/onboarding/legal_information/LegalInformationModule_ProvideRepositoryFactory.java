/*
 * Builds a LegalInformationRepository by taking a terms-and-conditions task, a privacy task, a
 * request manager and a Context from their providers and handing them to
 * LegalInformationModule.provideRepository. Callers get an instance through create or the
 * constructor and then call get. Callers that already hold the four objects can call the static
 * provideRepository directly. The four providers are the only state and are fixed at construction.
 * Nothing produced is cached, so every get repeats all four lookups and the module call.
 */
package com.fenrofen.di.onboarding.legal_information;

import android.content.Context;

import com.alrarix.managers.request.RequestMusicManager;
import com.alrarix.managers.request.tasks.PrivacyTask;
import com.alrarix.managers.request.tasks.TermsAndConditionsTask;
import com.fenrofen.domain.repository.onboarding.legal.LegalInformationRepository;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

/**
 * The qualifier metadata names the ApplicationContext qualifier, which matches the Context
 * argument, and the empty scope metadata marks the binding as unscoped.
 */
@ScopeMetadata
@QualifierMetadata("dagger.hilt.android.qualifiers.ApplicationContext")
@DaggerGenerated
public final class LegalInformationModule_ProvideRepositoryFactory implements Factory<LegalInformationRepository> {
  private final Provider<TermsAndConditionsTask> termsAndConditionsTaskProvider;

  private final Provider<PrivacyTask> privacyTaskProvider;

  private final Provider<RequestMusicManager> requestMusicManagerProvider;

  private final Provider<Context> contextProvider;

  public LegalInformationModule_ProvideRepositoryFactory(
      Provider<TermsAndConditionsTask> termsAndConditionsTaskProvider,
      Provider<PrivacyTask> privacyTaskProvider,
      Provider<RequestMusicManager> requestMusicManagerProvider, Provider<Context> contextProvider) {
    this.termsAndConditionsTaskProvider = termsAndConditionsTaskProvider;
    this.privacyTaskProvider = privacyTaskProvider;
    this.requestMusicManagerProvider = requestMusicManagerProvider;
    this.contextProvider = contextProvider;
  }

  @Override
  public LegalInformationRepository get() {
    // Providers are resolved left to right in the module method's parameter order, so a provider
    // that throws ends the call before the module runs.
    return provideRepository(termsAndConditionsTaskProvider.get(), privacyTaskProvider.get(), requestMusicManagerProvider.get(), contextProvider.get());
  }

  public static LegalInformationModule_ProvideRepositoryFactory create(
      Provider<TermsAndConditionsTask> termsAndConditionsTaskProvider,
      Provider<PrivacyTask> privacyTaskProvider,
      Provider<RequestMusicManager> requestMusicManagerProvider, Provider<Context> contextProvider) {
    return new LegalInformationModule_ProvideRepositoryFactory(termsAndConditionsTaskProvider, privacyTaskProvider, requestMusicManagerProvider, contextProvider);
  }

  public static LegalInformationRepository provideRepository(
      TermsAndConditionsTask termsAndConditionsTask, PrivacyTask privacyTask,
      RequestMusicManager requestMusicManager, Context context) {
    // If the module method returns null, checkNotNullFromProvides throws a NullPointerException
    // instead of passing the null on.
    return Preconditions.checkNotNullFromProvides(LegalInformationModule.INSTANCE.provideRepository(termsAndConditionsTask, privacyTask, requestMusicManager, context));
  }
}
