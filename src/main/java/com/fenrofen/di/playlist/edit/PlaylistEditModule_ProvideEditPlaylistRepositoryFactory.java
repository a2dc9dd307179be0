/*
 * Turns the application Context into an EditPlaylistRepository through PlaylistEditModule's
 * INSTANCE, resolving the Context only when get() is called and rejecting a null result.
 */
package com.fenrofen.di.playlist.edit;

import android.content.Context;

import com.fenrofen.domain.repository.playlist.edit.EditPlaylistRepository;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

/**
 * The qualifier metadata records that the Context input is the one bound under Hilt's
 * ApplicationContext qualifier.
 */
@ScopeMetadata
@QualifierMetadata("dagger.hilt.android.qualifiers.ApplicationContext")
@DaggerGenerated
public final class PlaylistEditModule_ProvideEditPlaylistRepositoryFactory implements Factory<EditPlaylistRepository> {
  private final Provider<Context> contextProvider;

  public PlaylistEditModule_ProvideEditPlaylistRepositoryFactory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public EditPlaylistRepository get() {
    // Each call resolves the Context and asks the module again, since nothing is cached.
    return provideEditPlaylistRepository(contextProvider.get());
  }

  public static PlaylistEditModule_ProvideEditPlaylistRepositoryFactory create(
      Provider<Context> contextProvider) {
    return new PlaylistEditModule_ProvideEditPlaylistRepositoryFactory(contextProvider);
  }

  public static EditPlaylistRepository provideEditPlaylistRepository(Context context) {
    // Throws NullPointerException if the module returns null.
    return Preconditions.checkNotNullFromProvides(PlaylistEditModule.INSTANCE.provideEditPlaylistRepository(context));
  }
}
