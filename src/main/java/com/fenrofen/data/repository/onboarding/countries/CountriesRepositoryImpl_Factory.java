/*
 * Builds CountriesRepositoryImpl objects for Dagger from a GetStoresTask provider and a
 * RequestMusicManager provider. Both are stored unresolved and read once each whenever get() runs.
 * The two values then go through newInstance to the repository constructor.
 */
package com.fenrofen.data.repository.onboarding.countries;

import com.alrarix.managers.request.RequestMusicManager;
import com.alrarix.managers.request.tasks.GetStoresTask;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class CountriesRepositoryImpl_Factory implements Factory<CountriesRepositoryImpl> {
  private final Provider<GetStoresTask> getStoresTaskProvider;

  private final Provider<RequestMusicManager> requestMusicManagerProvider;

  public CountriesRepositoryImpl_Factory(Provider<GetStoresTask> getStoresTaskProvider,
      Provider<RequestMusicManager> requestMusicManagerProvider) {
    this.getStoresTaskProvider = getStoresTaskProvider;
    this.requestMusicManagerProvider = requestMusicManagerProvider;
  }

  // Each call yields a separate repository, with the task provider read before the request
  // manager.
  @Override
  public CountriesRepositoryImpl get() {
    return newInstance(getStoresTaskProvider.get(), requestMusicManagerProvider.get());
  }

  // Same as calling the constructor, but static, so callers need no factory instance first.
  public static CountriesRepositoryImpl_Factory create(
      Provider<GetStoresTask> getStoresTaskProvider,
      Provider<RequestMusicManager> requestMusicManagerProvider) {
    return new CountriesRepositoryImpl_Factory(getStoresTaskProvider, requestMusicManagerProvider);
  }

  // Builds the repository from values already in hand; argument order matches the constructor,
  // task first.
  public static CountriesRepositoryImpl newInstance(GetStoresTask getStoresTask,
      RequestMusicManager requestMusicManager) {
    return new CountriesRepositoryImpl(getStoresTask, requestMusicManager);
  }
}
