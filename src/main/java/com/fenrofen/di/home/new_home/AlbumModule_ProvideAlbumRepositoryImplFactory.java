/*
 * Supplies an AlbumRepository: get() reads a Context from the held provider and passes it to
 * AlbumModule.INSTANCE.provideAlbumRepositoryImpl. The static create wraps a Context provider, and
 * the static provideAlbumRepositoryImpl takes a Context directly.
 */
package com.fenrofen.di.home.new_home;

import android.content.Context;

import com.alrarix.repository.interfaces.AlbumRepository;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

/**
 * The qualifier metadata ties the Context parameter to the Hilt application Context binding, and
 * the empty scope means the factory does not cache its result.
 */
@ScopeMetadata
@QualifierMetadata("dagger.hilt.android.qualifiers.ApplicationContext")
@DaggerGenerated
public final class AlbumModule_ProvideAlbumRepositoryImplFactory implements Factory<AlbumRepository> {
  private final Provider<Context> contextProvider;

  public AlbumModule_ProvideAlbumRepositoryImplFactory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public AlbumRepository get() {
    // The module method runs again on each call, so each call can yield a separate repository
    // unless the module itself reuses one.
    return provideAlbumRepositoryImpl(contextProvider.get());
  }

  public static AlbumModule_ProvideAlbumRepositoryImplFactory create(
      Provider<Context> contextProvider) {
    return new AlbumModule_ProvideAlbumRepositoryImplFactory(contextProvider);
  }

  public static AlbumRepository provideAlbumRepositoryImpl(Context context) {
    // Throws a NullPointerException if the module method returns null.
    return Preconditions.checkNotNullFromProvides(AlbumModule.INSTANCE.provideAlbumRepositoryImpl(context));
  }
}
