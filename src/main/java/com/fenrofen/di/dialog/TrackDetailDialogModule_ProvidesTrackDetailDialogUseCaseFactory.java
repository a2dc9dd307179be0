/*
 * Builds a TrackDetailDialogUseCase from a RequestMusicManager. get() resolves the manager from
 * its provider on each call and delegates to TrackDetailDialogModule.INSTANCE. Nothing is cached
 * between calls.
 */
package com.fenrofen.di.dialog;

import com.alrarix.managers.request.RequestMusicManager;
import com.fenrofen.domain.dialog.TrackDetailDialogUseCase;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class TrackDetailDialogModule_ProvidesTrackDetailDialogUseCaseFactory implements Factory<TrackDetailDialogUseCase> {
  private final Provider<RequestMusicManager> requestMusicManagerProvider;

  public TrackDetailDialogModule_ProvidesTrackDetailDialogUseCaseFactory(
      Provider<RequestMusicManager> requestMusicManagerProvider) {
    this.requestMusicManagerProvider = requestMusicManagerProvider;
  }

  @Override
  public TrackDetailDialogUseCase get() {
    // A new use case comes back on every call, because the empty scope metadata marks the binding
    // as unscoped.
    return providesTrackDetailDialogUseCase(requestMusicManagerProvider.get());
  }

  public static TrackDetailDialogModule_ProvidesTrackDetailDialogUseCaseFactory create(
      Provider<RequestMusicManager> requestMusicManagerProvider) {
    return new TrackDetailDialogModule_ProvidesTrackDetailDialogUseCaseFactory(requestMusicManagerProvider);
  }

  public static TrackDetailDialogUseCase providesTrackDetailDialogUseCase(
      RequestMusicManager requestMusicManager) {
    // Fails fast with a NullPointerException if the module method returns null.
    return Preconditions.checkNotNullFromProvides(TrackDetailDialogModule.INSTANCE.providesTrackDetailDialogUseCase(requestMusicManager));
  }
}
