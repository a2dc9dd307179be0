/*
 * Builds DartStationUseCaseImpl objects for Dagger from a Context provider and a
 * RequestMusicManager provider. Both are resolved on each get and passed through newInstance to
 * the constructor.
 */
package com.fenrofen.domain.usecase.radio;

import android.content.Context;

import com.alrarix.managers.request.RequestMusicManager;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

/**
 * Records that a constructor parameter carries the Hilt ApplicationContext qualifier, so the
 * Context comes from the application context binding rather than from an unqualified one.
 */
@ScopeMetadata
@QualifierMetadata("dagger.hilt.android.qualifiers.ApplicationContext")
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class DartStationUseCaseImpl_Factory implements Factory<DartStationUseCaseImpl> {
  private final Provider<Context> contextProvider;

  private final Provider<RequestMusicManager> requestMusicManagerProvider;

  public DartStationUseCaseImpl_Factory(Provider<Context> contextProvider,
      Provider<RequestMusicManager> requestMusicManagerProvider) {
    this.contextProvider = contextProvider;
    this.requestMusicManagerProvider = requestMusicManagerProvider;
  }

  @Override
  public DartStationUseCaseImpl get() {
    // No instance is cached here; each call resolves both providers, the context first, and builds
    // a new use case.
    return newInstance(contextProvider.get(), requestMusicManagerProvider.get());
  }

  public static DartStationUseCaseImpl_Factory create(Provider<Context> contextProvider,
      Provider<RequestMusicManager> requestMusicManagerProvider) {
    return new DartStationUseCaseImpl_Factory(contextProvider, requestMusicManagerProvider);
  }

  public static DartStationUseCaseImpl newInstance(Context context,
      RequestMusicManager requestMusicManager) {
    return new DartStationUseCaseImpl(context, requestMusicManager);
  }
}
