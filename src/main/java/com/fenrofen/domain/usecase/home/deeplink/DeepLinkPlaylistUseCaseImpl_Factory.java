/*
 * Builds DeepLinkPlaylistUseCaseImpl objects for Dagger from three providers: RequestMusicManager,
 * PlaylistByIdTask and an Android Context. create() wraps the providers without resolving them.
 * Resolution waits until get(), which asks each provider once and passes the results to the
 * constructor in that fixed order. newInstance() takes already resolved objects and skips the
 * providers entirely.
 */
package com.fenrofen.domain.usecase.home.deeplink;

import android.content.Context;

import com.alrarix.managers.request.RequestMusicManager;
import com.alrarix.managers.request.tasks.PlaylistByIdTask;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class DeepLinkPlaylistUseCaseImpl_Factory implements Factory<DeepLinkPlaylistUseCaseImpl> {
  private final Provider<RequestMusicManager> requestMusicManagerProvider;

  private final Provider<PlaylistByIdTask> playlistByIdTaskProvider;

  /**
   * Whichever Context the graph binds is passed through unchanged; this factory does not choose
   * between kinds of Context.
   */
  private final Provider<Context> contextProvider;

  public DeepLinkPlaylistUseCaseImpl_Factory(
      Provider<RequestMusicManager> requestMusicManagerProvider,
      Provider<PlaylistByIdTask> playlistByIdTaskProvider, Provider<Context> contextProvider) {
    this.requestMusicManagerProvider = requestMusicManagerProvider;
    this.playlistByIdTaskProvider = playlistByIdTaskProvider;
    this.contextProvider = contextProvider;
  }

  @Override
  public DeepLinkPlaylistUseCaseImpl get() {
    // Each call yields a new use case, querying the providers left to right: manager, then task,
    // then context.
    return newInstance(requestMusicManagerProvider.get(), playlistByIdTaskProvider.get(), contextProvider.get());
  }

  public static DeepLinkPlaylistUseCaseImpl_Factory create(
      Provider<RequestMusicManager> requestMusicManagerProvider,
      Provider<PlaylistByIdTask> playlistByIdTaskProvider, Provider<Context> contextProvider) {
    return new DeepLinkPlaylistUseCaseImpl_Factory(requestMusicManagerProvider, playlistByIdTaskProvider, contextProvider);
  }

  public static DeepLinkPlaylistUseCaseImpl newInstance(RequestMusicManager requestMusicManager,
      PlaylistByIdTask playlistByIdTask, Context context) {
    return new DeepLinkPlaylistUseCaseImpl(requestMusicManager, playlistByIdTask, context);
  }
}
