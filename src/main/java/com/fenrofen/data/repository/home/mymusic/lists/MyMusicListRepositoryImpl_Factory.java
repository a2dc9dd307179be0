/*
 * Builds MyMusicListRepositoryImpl objects for Dagger from four dependency providers. The
 * constructor only stores the providers. They are asked for values when get() runs, and the four
 * results go through newInstance into the repository constructor. create and the public
 * constructor are two ways to build the same factory. newInstance serves callers that already hold
 * the dependencies.
 */
package com.fenrofen.data.repository.home.mymusic.lists;

import android.content.Context;

import com.alrarix.managers.request.RequestMusicManager;
import com.alrarix.repository.PlaylistsRepository;
import com.alrarix.repository.interfaces.UserPlaylistRepository;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

/**
 * The empty scope and qualifier metadata record that this binding has no scope annotation and no
 * qualifier.
 */
@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class MyMusicListRepositoryImpl_Factory implements Factory<MyMusicListRepositoryImpl> {
  private final Provider<RequestMusicManager> requestMusicManagerProvider;

  private final Provider<PlaylistsRepository> playlistsRepositoryProvider;

  private final Provider<UserPlaylistRepository> userPlaylistRepositoryProvider;

  private final Provider<Context> contextProvider;

  public MyMusicListRepositoryImpl_Factory(
      Provider<RequestMusicManager> requestMusicManagerProvider,
      Provider<PlaylistsRepository> playlistsRepositoryProvider,
      Provider<UserPlaylistRepository> userPlaylistRepositoryProvider,
      Provider<Context> contextProvider) {
    this.requestMusicManagerProvider = requestMusicManagerProvider;
    this.playlistsRepositoryProvider = playlistsRepositoryProvider;
    this.userPlaylistRepositoryProvider = userPlaylistRepositoryProvider;
    this.contextProvider = contextProvider;
  }

  // Each call resolves all four providers in parameter order and returns a fresh repository, so
  // any reuse of the dependencies depends on what the providers themselves return.
  @Override
  public MyMusicListRepositoryImpl get() {
    return newInstance(requestMusicManagerProvider.get(), playlistsRepositoryProvider.get(), userPlaylistRepositoryProvider.get(), contextProvider.get());
  }

  public static MyMusicListRepositoryImpl_Factory create(
      Provider<RequestMusicManager> requestMusicManagerProvider,
      Provider<PlaylistsRepository> playlistsRepositoryProvider,
      Provider<UserPlaylistRepository> userPlaylistRepositoryProvider,
      Provider<Context> contextProvider) {
    return new MyMusicListRepositoryImpl_Factory(requestMusicManagerProvider, playlistsRepositoryProvider, userPlaylistRepositoryProvider, contextProvider);
  }

  // Skips providers entirely; the argument order here must match the repository constructor.
  public static MyMusicListRepositoryImpl newInstance(RequestMusicManager requestMusicManager,
      PlaylistsRepository playlistsRepository, UserPlaylistRepository userPlaylistRepository,
      Context context) {
    return new MyMusicListRepositoryImpl(requestMusicManager, playlistsRepository, userPlaylistRepository, context);
  }
}
