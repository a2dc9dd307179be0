/*
 * Builds DeepLinkRadioUseCase objects from an ApaMetaDataRepository, a RequestMusicManager and a
 * DarstationsTask. create() stores one Provider per input, and get() draws a value from each in
 * that order and passes all three to the module's provider method. The component can also call the
 * static provider method directly when it already holds the three values, which skips the Provider
 * lookups.
 */
package com.fenrofen.di.home.deeplink.use_cases;

import com.alrarix.managers.request.RequestMusicManager;
import com.alrarix.managers.request.tasks.DarstationsTask;
import com.fenrofen.data.ApaMetaDataRepository;
import com.fenrofen.domain.home.deeplink.DeepLinkRadioUseCase;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata("dagger.hilt.android.scopes.ViewModelScoped")
@QualifierMetadata
@DaggerGenerated
public final class DeepLinksUseCaseModule_ProvidesDeepLinkRadioUseCaseFactory implements Factory<DeepLinkRadioUseCase> {
  private final Provider<ApaMetaDataRepository> apaMetaDataRepositoryProvider;

  private final Provider<RequestMusicManager> requestMusicManagerProvider;

  /**
   * Supplies the DarstationsTask input; like the other two fields, it is read only inside get().
   */
  private final Provider<DarstationsTask> darstationsTaskProvider;

  public DeepLinksUseCaseModule_ProvidesDeepLinkRadioUseCaseFactory(
      Provider<ApaMetaDataRepository> apaMetaDataRepositoryProvider,
      Provider<RequestMusicManager> requestMusicManagerProvider,
      Provider<DarstationsTask> darstationsTaskProvider) {
    this.apaMetaDataRepositoryProvider = apaMetaDataRepositoryProvider;
    this.requestMusicManagerProvider = requestMusicManagerProvider;
    this.darstationsTaskProvider = darstationsTaskProvider;
  }

  @Override
  public DeepLinkRadioUseCase get() {
    // The module returns a new use case on each call; any sharing within a ViewModel is arranged
    // by the component from the recorded scope.
    return providesDeepLinkRadioUseCase(apaMetaDataRepositoryProvider.get(), requestMusicManagerProvider.get(), darstationsTaskProvider.get());
  }

  public static DeepLinksUseCaseModule_ProvidesDeepLinkRadioUseCaseFactory create(
      Provider<ApaMetaDataRepository> apaMetaDataRepositoryProvider,
      Provider<RequestMusicManager> requestMusicManagerProvider,
      Provider<DarstationsTask> darstationsTaskProvider) {
    return new DeepLinksUseCaseModule_ProvidesDeepLinkRadioUseCaseFactory(apaMetaDataRepositoryProvider, requestMusicManagerProvider, darstationsTaskProvider);
  }

  public static DeepLinkRadioUseCase providesDeepLinkRadioUseCase(
      ApaMetaDataRepository apaMetaDataRepository, RequestMusicManager requestMusicManager,
      DarstationsTask darstationsTask) {
    // Rejects a null module result by throwing an exception.
    return Preconditions.checkNotNullFromProvides(DeepLinksUseCaseModule.INSTANCE.providesDeepLinkRadioUseCase(apaMetaDataRepository, requestMusicManager, darstationsTask));
  }
}
