/*
 * Supplies a SimplifiedGenreRepository that SimplifiedGenreModule builds from a GetAppTopsTask and
 * a RequestMusicManager. get() resolves both providers, the task first, then delegates to the
 * static method. That method forwards the values to the module object and throws if the result is
 * null.
 */
package com.fenrofen.di.simplifiedgenre;

import com.alrarix.managers.request.RequestMusicManager;
import com.alrarix.managers.request.tasks.GetAppTopsTask;
import com.fenrofen.domain.simplifiedgenre.SimplifiedGenreRepository;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata("dagger.hilt.android.scopes.ViewModelScoped")
@QualifierMetadata
@DaggerGenerated
public final class SimplifiedGenreModule_ProvidesSimplifiedGenreRepositoryFactory implements Factory<SimplifiedGenreRepository> {
  /**
   * Resolved only inside get(), so a task is fetched from this provider on every call unless the
   * provider itself reuses one.
   */
  private final Provider<GetAppTopsTask> getAppTopsTaskProvider;

  private final Provider<RequestMusicManager> requestMusicManagerProvider;

  public SimplifiedGenreModule_ProvidesSimplifiedGenreRepositoryFactory(
      Provider<GetAppTopsTask> getAppTopsTaskProvider,
      Provider<RequestMusicManager> requestMusicManagerProvider) {
    this.getAppTopsTaskProvider = getAppTopsTaskProvider;
    this.requestMusicManagerProvider = requestMusicManagerProvider;
  }

  @Override
  public SimplifiedGenreRepository get() {
    // No result is cached here: two get() calls make two module calls and may yield two different
    // repositories.
    return providesSimplifiedGenreRepository(getAppTopsTaskProvider.get(), requestMusicManagerProvider.get());
  }

  public static SimplifiedGenreModule_ProvidesSimplifiedGenreRepositoryFactory create(
      Provider<GetAppTopsTask> getAppTopsTaskProvider,
      Provider<RequestMusicManager> requestMusicManagerProvider) {
    return new SimplifiedGenreModule_ProvidesSimplifiedGenreRepositoryFactory(getAppTopsTaskProvider, requestMusicManagerProvider);
  }

  public static SimplifiedGenreRepository providesSimplifiedGenreRepository(
      GetAppTopsTask getAppTopsTask, RequestMusicManager requestMusicManager) {
    // A null returned by the module becomes a NullPointerException at this point rather than a
    // null repository.
    return Preconditions.checkNotNullFromProvides(SimplifiedGenreModule.INSTANCE.providesSimplifiedGenreRepository(getAppTopsTask, requestMusicManager));
  }
}
