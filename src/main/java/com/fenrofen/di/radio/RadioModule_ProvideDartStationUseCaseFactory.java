/*
 * Creates a DartStationUseCase from a RequestMusicManager and an application Context, leaving
 * construction to the RadioModule singleton. get() resolves both providers in argument order and
 * passes the values to the static provideDartStationUseCase, which refuses a null result; the
 * factory keeps no instance of its own.
 */
package com.fenrofen.di.radio;

import android.content.Context;

import com.alrarix.managers.request.RequestMusicManager;
import com.fenrofen.domain.radio.DartStationUseCase;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

/**
 * The metadata marks the binding as ViewModel-scoped and the Context input as the
 * application-context qualified one. This class itself still builds a new instance on each get(),
 * so any reuse within one ViewModel happens outside it.
 */
@ScopeMetadata("dagger.hilt.android.scopes.ViewModelScoped")
@QualifierMetadata("dagger.hilt.android.qualifiers.ApplicationContext")
@DaggerGenerated
public final class RadioModule_ProvideDartStationUseCaseFactory implements Factory<DartStationUseCase> {
  private final Provider<RequestMusicManager> requestMusicManagerProvider;

  private final Provider<Context> contextProvider;

  public RadioModule_ProvideDartStationUseCaseFactory(
      Provider<RequestMusicManager> requestMusicManagerProvider,
      Provider<Context> contextProvider) {
    this.requestMusicManagerProvider = requestMusicManagerProvider;
    this.contextProvider = contextProvider;
  }

  @Override
  public DartStationUseCase get() {
    return provideDartStationUseCase(requestMusicManagerProvider.get(), contextProvider.get());
  }

  public static RadioModule_ProvideDartStationUseCaseFactory create(
      Provider<RequestMusicManager> requestMusicManagerProvider,
      Provider<Context> contextProvider) {
    return new RadioModule_ProvideDartStationUseCaseFactory(requestMusicManagerProvider, contextProvider);
  }

  /**
   * Takes already-resolved arguments; checkNotNullFromProvides throws if RadioModule returns null.
   */
  public static DartStationUseCase provideDartStationUseCase(RequestMusicManager manager,
      Context context) {
    return Preconditions.checkNotNullFromProvides(RadioModule.INSTANCE.provideDartStationUseCase(manager, context));
  }
}
