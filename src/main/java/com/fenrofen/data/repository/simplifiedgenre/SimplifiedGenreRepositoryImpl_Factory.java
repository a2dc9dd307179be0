/*
 * Builds SimplifiedGenreRepositoryImpl objects for Dagger by taking a GetAppTopsTask and a
 * RequestMusicManager from their providers and passing them to the constructor. get() resolves
 * both providers on every call and delegates to newInstance, so each call yields a new repository.
 * create() only wraps the providers and does not resolve them.
 */
package com.fenrofen.data.repository.simplifiedgenre;

import com.alrarix.managers.request.RequestMusicManager;
import com.alrarix.managers.request.tasks.GetAppTopsTask;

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
public final class SimplifiedGenreRepositoryImpl_Factory implements Factory<SimplifiedGenreRepositoryImpl> {
  // The provider is held unresolved, so the task is fetched only when get() runs. Whether the same
  // task comes back each time depends on that provider's binding, not on this class.
  private final Provider<GetAppTopsTask> getAppTopsTaskProvider;

  private final Provider<RequestMusicManager> requestMusicManagerProvider;

  public SimplifiedGenreRepositoryImpl_Factory(Provider<GetAppTopsTask> getAppTopsTaskProvider,
      Provider<RequestMusicManager> requestMusicManagerProvider) {
    this.getAppTopsTaskProvider = getAppTopsTaskProvider;
    this.requestMusicManagerProvider = requestMusicManagerProvider;
  }

  @Override
  public SimplifiedGenreRepositoryImpl get() {
    // Java evaluates arguments left to right, so the task provider is asked before the manager
    // provider.
    return newInstance(getAppTopsTaskProvider.get(), requestMusicManagerProvider.get());
  }

  public static SimplifiedGenreRepositoryImpl_Factory create(
      Provider<GetAppTopsTask> getAppTopsTaskProvider,
      Provider<RequestMusicManager> requestMusicManagerProvider) {
    return new SimplifiedGenreRepositoryImpl_Factory(getAppTopsTaskProvider, requestMusicManagerProvider);
  }

  public static SimplifiedGenreRepositoryImpl newInstance(GetAppTopsTask getAppTopsTask,
      RequestMusicManager requestMusicManager) {
    return new SimplifiedGenreRepositoryImpl(getAppTopsTask, requestMusicManager);
  }
}
