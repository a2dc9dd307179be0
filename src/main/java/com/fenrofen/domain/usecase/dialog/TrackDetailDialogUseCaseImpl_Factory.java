/*
 * Supplies TrackDetailDialogUseCaseImpl objects from one RequestMusicManager provider: get() takes
 * a value from that provider on each call and passes it to newInstance, which invokes the
 * constructor, so no instance is cached here.
 */
package com.fenrofen.domain.usecase.dialog;

import com.alrarix.managers.request.RequestMusicManager;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class TrackDetailDialogUseCaseImpl_Factory implements Factory<TrackDetailDialogUseCaseImpl> {
  private final Provider<RequestMusicManager> requestMusicManagerProvider;

  public TrackDetailDialogUseCaseImpl_Factory(
      Provider<RequestMusicManager> requestMusicManagerProvider) {
    this.requestMusicManagerProvider = requestMusicManagerProvider;
  }

  @Override
  public TrackDetailDialogUseCaseImpl get() {
    return newInstance(requestMusicManagerProvider.get());
  }

  /**
   * Equivalent to calling the constructor: the provider is only stored and is not queried until
   * get() is called.
   */
  public static TrackDetailDialogUseCaseImpl_Factory create(
      Provider<RequestMusicManager> requestMusicManagerProvider) {
    return new TrackDetailDialogUseCaseImpl_Factory(requestMusicManagerProvider);
  }

  public static TrackDetailDialogUseCaseImpl newInstance(
      RequestMusicManager requestMusicManager) {
    return new TrackDetailDialogUseCaseImpl(requestMusicManager);
  }
}
