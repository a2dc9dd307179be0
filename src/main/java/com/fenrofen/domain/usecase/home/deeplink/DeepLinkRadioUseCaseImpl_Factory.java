/*
 * Builds DeepLinkRadioUseCaseImpl objects for Dagger from providers of ApaMetaDataRepository,
 * RequestMusicManager and DarstationsTask. The providers are kept unresolved until get(), which
 * resolves each one once per call, in the order repository, manager, task, and passes them to the
 * constructor. Nothing is cached here, so every get() returns a distinct use case. Any sharing of
 * the dependencies comes from their own bindings.
 */
package com.fenrofen.domain.usecase.home.deeplink;

import com.alrarix.managers.request.RequestMusicManager;
import com.alrarix.managers.request.tasks.DarstationsTask;
import com.fenrofen.data.ApaMetaDataRepository;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class DeepLinkRadioUseCaseImpl_Factory implements Factory<DeepLinkRadioUseCaseImpl> {
  private final Provider<ApaMetaDataRepository> apaRepositoryProvider;

  private final Provider<RequestMusicManager> requestMusicManagerProvider;

  /**
   * Holds the provider only; a DarstationsTask is not obtained until get() runs.
   */
  private final Provider<DarstationsTask> darstationsTaskProvider;

  public DeepLinkRadioUseCaseImpl_Factory(Provider<ApaMetaDataRepository> apaRepositoryProvider,
      Provider<RequestMusicManager> requestMusicManagerProvider,
      Provider<DarstationsTask> darstationsTaskProvider) {
    this.apaRepositoryProvider = apaRepositoryProvider;
    this.requestMusicManagerProvider = requestMusicManagerProvider;
    this.darstationsTaskProvider = darstationsTaskProvider;
  }

  @Override
  public DeepLinkRadioUseCaseImpl get() {
    return newInstance(apaRepositoryProvider.get(), requestMusicManagerProvider.get(), darstationsTaskProvider.get());
  }

  public static DeepLinkRadioUseCaseImpl_Factory create(
      Provider<ApaMetaDataRepository> apaRepositoryProvider,
      Provider<RequestMusicManager> requestMusicManagerProvider,
      Provider<DarstationsTask> darstationsTaskProvider) {
    return new DeepLinkRadioUseCaseImpl_Factory(apaRepositoryProvider, requestMusicManagerProvider, darstationsTaskProvider);
  }

  /**
   * Takes resolved objects directly, so calling it needs no provider or Dagger graph.
   */
  public static DeepLinkRadioUseCaseImpl newInstance(ApaMetaDataRepository apaRepository,
      RequestMusicManager requestMusicManager, DarstationsTask darstationsTask) {
    return new DeepLinkRadioUseCaseImpl(apaRepository, requestMusicManager, darstationsTask);
  }
}
