/*
 * Builds LegalInformationRepositoryImpl objects for dependency injection from four providers: a
 * terms task, a privacy task, a request manager and a Context. A caller first makes the factory
 * through create or the constructor, then calls get, which draws one value from each provider and
 * passes them to newInstance. newInstance can also be called directly with dependencies the caller
 * already holds. The factory keeps only the providers and never a built repository, so every get
 * call constructs a new repository.
 */
package com.fenrofen.data.repository.onboarding.legal;

import android.content.Context;

import com.alrarix.managers.request.RequestMusicManager;
import com.alrarix.managers.request.tasks.PrivacyTask;
import com.alrarix.managers.request.tasks.TermsAndConditionsTask;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class LegalInformationRepositoryImpl_Factory implements Factory<LegalInformationRepositoryImpl> {
  /**
   * The four provider fields are set once in the constructor and never reassigned. Whether a
   * provider hands back a shared or a fresh object is up to that provider.
   */
  private final Provider<TermsAndConditionsTask> termsAndConditionsTaskProvider;

  private final Provider<PrivacyTask> privacyTaskProvider;

  private final Provider<RequestMusicManager> requestMusicManagerProvider;

  private final Provider<Context> contextProvider;

  public LegalInformationRepositoryImpl_Factory(
      Provider<TermsAndConditionsTask> termsAndConditionsTaskProvider,
      Provider<PrivacyTask> privacyTaskProvider,
      Provider<RequestMusicManager> requestMusicManagerProvider,
      Provider<Context> contextProvider) {
    this.termsAndConditionsTaskProvider = termsAndConditionsTaskProvider;
    this.privacyTaskProvider = privacyTaskProvider;
    this.requestMusicManagerProvider = requestMusicManagerProvider;
    this.contextProvider = contextProvider;
  }

  @Override
  public LegalInformationRepositoryImpl get() {
    // Arguments are evaluated left to right, so the terms task is fetched first and the Context
    // last. A provider that throws ends the call before the repository exists.
    return newInstance(termsAndConditionsTaskProvider.get(), privacyTaskProvider.get(), requestMusicManagerProvider.get(), contextProvider.get());
  }

  public static LegalInformationRepositoryImpl_Factory create(
      Provider<TermsAndConditionsTask> termsAndConditionsTaskProvider,
      Provider<PrivacyTask> privacyTaskProvider,
      Provider<RequestMusicManager> requestMusicManagerProvider,
      Provider<Context> contextProvider) {
    return new LegalInformationRepositoryImpl_Factory(termsAndConditionsTaskProvider, privacyTaskProvider, requestMusicManagerProvider, contextProvider);
  }

  public static LegalInformationRepositoryImpl newInstance(TermsAndConditionsTask termsAndConditionsTask,
      PrivacyTask privacyTask, RequestMusicManager requestMusicManager, Context context) {
    return new LegalInformationRepositoryImpl(termsAndConditionsTask, privacyTask, requestMusicManager, context);
  }
}
