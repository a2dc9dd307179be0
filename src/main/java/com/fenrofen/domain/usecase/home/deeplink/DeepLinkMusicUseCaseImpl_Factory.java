/*
 * Builds DeepLinkMusicUseCaseImpl objects for Dagger from two injected providers, one for
 * RequestMusicManager and one for FetchInfoTask. The providers are stored at construction and only
 * asked for values inside get(), so each get() pulls the current dependencies and returns a new
 * use case. newInstance() does the same with objects that are already resolved and uses no
 * providers.
 */
package com.fenrofen.domain.usecase.home.deeplink;

import com.alrarix.managers.request.RequestMusicManager;
import com.alrarix.managers.request.tasks.FetchInfoTask;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class DeepLinkMusicUseCaseImpl_Factory implements Factory<DeepLinkMusicUseCaseImpl> {
  private final Provider<RequestMusicManager> requestMusicManagerProvider;

  private final Provider<FetchInfoTask> fetchInfoTaskProvider;

  public DeepLinkMusicUseCaseImpl_Factory(Provider<RequestMusicManager> requestMusicManagerProvider,
      Provider<FetchInfoTask> fetchInfoTaskProvider) {
    this.requestMusicManagerProvider = requestMusicManagerProvider;
    this.fetchInfoTaskProvider = fetchInfoTaskProvider;
  }

  @Override
  public DeepLinkMusicUseCaseImpl get() {
    // Arguments are evaluated left to right, so the manager provider is queried before the task
    // provider; nothing here caches the result.
    return newInstance(requestMusicManagerProvider.get(), fetchInfoTaskProvider.get());
  }

  public static DeepLinkMusicUseCaseImpl_Factory create(
      Provider<RequestMusicManager> requestMusicManagerProvider,
      Provider<FetchInfoTask> fetchInfoTaskProvider) {
    return new DeepLinkMusicUseCaseImpl_Factory(requestMusicManagerProvider, fetchInfoTaskProvider);
  }

  public static DeepLinkMusicUseCaseImpl newInstance(RequestMusicManager requestMusicManager,
      FetchInfoTask fetchInfoTask) {
    return new DeepLinkMusicUseCaseImpl(requestMusicManager, fetchInfoTask);
  }
}
