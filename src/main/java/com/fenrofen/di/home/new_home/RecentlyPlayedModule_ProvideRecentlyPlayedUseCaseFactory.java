/*
 * Builds a RecentlyPlayedUseCase from a RecentlyPlayedRepository, the type that
 * RecentlyPlayedModule_ProvideRecentlyPlayedRepositoryFactory supplies from a Context. A request
 * runs through get(), then the repository provider, then the RecentlyPlayedModule INSTANCE. The
 * binding is unqualified and unscoped, so the whole chain repeats on every call.
 */
package com.fenrofen.di.home.new_home;

import com.alrarix.recently_played.RecentlyPlayedRepository;
import com.fenrofen.domain.usecase.recentlyplayed.RecentlyPlayedUseCase;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class RecentlyPlayedModule_ProvideRecentlyPlayedUseCaseFactory implements Factory<RecentlyPlayedUseCase> {
  /**
   * Resolved lazily, once per get() call, so the repository binding's scope decides how
   * repositories are shared.
   */
  private final Provider<RecentlyPlayedRepository> recentlyPlayedRepositoryProvider;

  public RecentlyPlayedModule_ProvideRecentlyPlayedUseCaseFactory(
      Provider<RecentlyPlayedRepository> recentlyPlayedRepositoryProvider) {
    this.recentlyPlayedRepositoryProvider = recentlyPlayedRepositoryProvider;
  }

  @Override
  public RecentlyPlayedUseCase get() {
    return provideRecentlyPlayedUseCase(recentlyPlayedRepositoryProvider.get());
  }

  public static RecentlyPlayedModule_ProvideRecentlyPlayedUseCaseFactory create(
      Provider<RecentlyPlayedRepository> recentlyPlayedRepositoryProvider) {
    return new RecentlyPlayedModule_ProvideRecentlyPlayedUseCaseFactory(recentlyPlayedRepositoryProvider);
  }

  /**
   * Static path for callers that already hold a repository; checkNotNullFromProvides throws if the
   * module returns null.
   */
  public static RecentlyPlayedUseCase provideRecentlyPlayedUseCase(
      RecentlyPlayedRepository recentlyPlayedRepository) {
    return Preconditions.checkNotNullFromProvides(RecentlyPlayedModule.INSTANCE.provideRecentlyPlayedUseCase(recentlyPlayedRepository));
  }
}
