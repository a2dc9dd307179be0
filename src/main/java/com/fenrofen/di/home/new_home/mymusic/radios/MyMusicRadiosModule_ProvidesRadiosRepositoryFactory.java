/*
 * Supplies RadiosRepository from an application Context and a RequestMusicManager. These are
 * either read from their providers in get() or passed straight to the static
 * providesRadiosRepository, which delegates to MyMusicRadiosModule.INSTANCE and rejects a null
 * result.
 */
package com.fenrofen.di.home.new_home.mymusic.radios;

import android.content.Context;

import com.alrarix.managers.request.RequestMusicManager;
import com.fenrofen.domain.repository.mymusic.radios.RadiosRepository;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata
@QualifierMetadata("dagger.hilt.android.qualifiers.ApplicationContext")
@DaggerGenerated
public final class MyMusicRadiosModule_ProvidesRadiosRepositoryFactory implements Factory<RadiosRepository> {
  private final Provider<Context> contextProvider;

  private final Provider<RequestMusicManager> requestMusicManagerProvider;

  public MyMusicRadiosModule_ProvidesRadiosRepositoryFactory(Provider<Context> contextProvider,
      Provider<RequestMusicManager> requestMusicManagerProvider) {
    this.contextProvider = contextProvider;
    this.requestMusicManagerProvider = requestMusicManagerProvider;
  }

  @Override
  public RadiosRepository get() {
    // Context is resolved before the request manager, matching the module method's parameter
    // order. Both providers are asked again on every call.
    return providesRadiosRepository(contextProvider.get(), requestMusicManagerProvider.get());
  }

  public static MyMusicRadiosModule_ProvidesRadiosRepositoryFactory create(
      Provider<Context> contextProvider,
      Provider<RequestMusicManager> requestMusicManagerProvider) {
    return new MyMusicRadiosModule_ProvidesRadiosRepositoryFactory(contextProvider, requestMusicManagerProvider);
  }

  public static RadiosRepository providesRadiosRepository(Context context,
      RequestMusicManager requestMusicManager) {
    // A null result from the module throws NullPointerException here, so callers never receive a
    // null repository.
    return Preconditions.checkNotNullFromProvides(MyMusicRadiosModule.INSTANCE.providesRadiosRepository(context, requestMusicManager));
  }
}
