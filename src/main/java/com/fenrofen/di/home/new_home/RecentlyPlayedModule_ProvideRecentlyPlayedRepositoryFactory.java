/*
 * Provides a RecentlyPlayedRepository by passing the application-qualified Context to the
 * RecentlyPlayedModule INSTANCE. RecentlyPlayedModule_ProvideRecentlyPlayedUseCaseFactory takes
 * the same type as its input. With no scope recorded, each get() runs the module again.
 */
package com.fenrofen.di.home.new_home;

import android.content.Context;

import com.alrarix.recently_played.RecentlyPlayedRepository;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata
@QualifierMetadata("dagger.hilt.android.qualifiers.ApplicationContext")
@DaggerGenerated
public final class RecentlyPlayedModule_ProvideRecentlyPlayedRepositoryFactory implements Factory<RecentlyPlayedRepository> {
  /**
   * The Context is fetched from this provider only when a repository is requested.
   */
  private final Provider<Context> contextProvider;

  public RecentlyPlayedModule_ProvideRecentlyPlayedRepositoryFactory(
      Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public RecentlyPlayedRepository get() {
    return provideRecentlyPlayedRepository(contextProvider.get());
  }

  public static RecentlyPlayedModule_ProvideRecentlyPlayedRepositoryFactory create(
      Provider<Context> contextProvider) {
    return new RecentlyPlayedModule_ProvideRecentlyPlayedRepositoryFactory(contextProvider);
  }

  /**
   * Callable directly with a Context; checkNotNullFromProvides converts a null module result into
   * an exception.
   */
  public static RecentlyPlayedRepository provideRecentlyPlayedRepository(Context context) {
    return Preconditions.checkNotNullFromProvides(RecentlyPlayedModule.INSTANCE.provideRecentlyPlayedRepository(context));
  }
}
