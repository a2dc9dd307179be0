/*
 * Returns a PlaylistDataRepository built by the PlaylistsModule INSTANCE from the
 * application-qualified Context. Because the binding is unscoped and this class holds no result,
 * each request goes through the provider and then the module method.
 */
package com.fenrofen.di.home.new_home;

import android.content.Context;

import com.alrarix.repository.interfaces.PlaylistDataRepository;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata
@QualifierMetadata("dagger.hilt.android.qualifiers.ApplicationContext")
@DaggerGenerated
public final class PlaylistsModule_ProvidePlaylistDataRepositoryFactory implements Factory<PlaylistDataRepository> {
  /**
   * A Provider rather than a Context, so the lookup is deferred until get() is called.
   */
  private final Provider<Context> contextProvider;

  public PlaylistsModule_ProvidePlaylistDataRepositoryFactory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public PlaylistDataRepository get() {
    return providePlaylistDataRepository(contextProvider.get());
  }

  public static PlaylistsModule_ProvidePlaylistDataRepositoryFactory create(
      Provider<Context> contextProvider) {
    return new PlaylistsModule_ProvidePlaylistDataRepositoryFactory(contextProvider);
  }

  /**
   * Usable without building a factory; checkNotNullFromProvides turns a null module result into an
   * exception.
   */
  public static PlaylistDataRepository providePlaylistDataRepository(Context context) {
    return Preconditions.checkNotNullFromProvides(PlaylistsModule.INSTANCE.providePlaylistDataRepository(context));
  }
}
