/*
 * Builds PlaylistsRepository from the application Context alone, through PlayListUseCaseModule's
 * providePlaylistsRepository. The Context comes from a provider qualified with Hilt's
 * ApplicationContext, as the QualifierMetadata records. Each get() calls the module again, so
 * unless the binding is scoped elsewhere, two callers can receive two repositories.
 */
package com.fenrofen.di.playlist;

import android.content.Context;

import com.alrarix.repository.PlaylistsRepository;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata
@QualifierMetadata("dagger.hilt.android.qualifiers.ApplicationContext")
@DaggerGenerated
public final class PlayListUseCaseModule_ProvidePlaylistsRepositoryFactory implements Factory<PlaylistsRepository> {
  private final Provider<Context> contextProvider;

  public PlayListUseCaseModule_ProvidePlaylistsRepositoryFactory(
      Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public PlaylistsRepository get() {
    return providePlaylistsRepository(contextProvider.get());
  }

  public static PlayListUseCaseModule_ProvidePlaylistsRepositoryFactory create(
      Provider<Context> contextProvider) {
    return new PlayListUseCaseModule_ProvidePlaylistsRepositoryFactory(contextProvider);
  }

  public static PlaylistsRepository providePlaylistsRepository(Context context) {
    // A null repository from the module makes checkNotNullFromProvides throw a
    // NullPointerException at this point.
    return Preconditions.checkNotNullFromProvides(PlayListUseCaseModule.INSTANCE.providePlaylistsRepository(context));
  }
}
