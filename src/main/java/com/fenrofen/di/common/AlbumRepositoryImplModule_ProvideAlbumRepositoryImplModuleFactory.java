/*
 * Supplies an AlbumRepositoryImpl by giving the application Context from its provider to
 * AlbumRepositoryImplModule.INSTANCE.provideAlbumRepositoryImplModule, once per get() call.
 */
package com.fenrofen.di.common;

import android.content.Context;

import com.alrarix.repository.AlbumRepositoryImpl;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

/**
 * With no scope recorded, any reuse of a single repository must come from the module method
 * itself, not from this factory.
 */
@ScopeMetadata
@QualifierMetadata("dagger.hilt.android.qualifiers.ApplicationContext")
@DaggerGenerated
public final class AlbumRepositoryImplModule_ProvideAlbumRepositoryImplModuleFactory implements Factory<AlbumRepositoryImpl> {
  private final Provider<Context> contextProvider;

  public AlbumRepositoryImplModule_ProvideAlbumRepositoryImplModuleFactory(
      Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public AlbumRepositoryImpl get() {
    return provideAlbumRepositoryImplModule(contextProvider.get());
  }

  public static AlbumRepositoryImplModule_ProvideAlbumRepositoryImplModuleFactory create(
      Provider<Context> contextProvider) {
    // Each create() call wraps the provider in a new factory. Nothing in this class shares
    // factories between callers.
    return new AlbumRepositoryImplModule_ProvideAlbumRepositoryImplModuleFactory(contextProvider);
  }

  public static AlbumRepositoryImpl provideAlbumRepositoryImplModule(Context context) {
    // A null repository from the module method raises a NullPointerException rather than reaching
    // the component.
    return Preconditions.checkNotNullFromProvides(AlbumRepositoryImplModule.INSTANCE.provideAlbumRepositoryImplModule(context));
  }
}
