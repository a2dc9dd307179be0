/*
 * Supplies the AlbumDownloadStateProvider binding from DownloadAlbumUseCaseModule. The binding
 * needs no dependencies, so get() simply calls the module method and null-checks its result. With
 * nothing to store, create() hands back one shared factory instance instead of building a new one.
 */
package com.fenrofen.di.album;

import com.alrarix.managers.player.AlbumDownloadStateProvider;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class DownloadAlbumUseCaseModule_ProvideAlbumDownloadStateProviderFactory implements Factory<AlbumDownloadStateProvider> {
  @Override
  public AlbumDownloadStateProvider get() {
    return provideAlbumDownloadStateProvider();
  }

  public static DownloadAlbumUseCaseModule_ProvideAlbumDownloadStateProviderFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static AlbumDownloadStateProvider provideAlbumDownloadStateProvider() {
    return Preconditions.checkNotNullFromProvides(DownloadAlbumUseCaseModule.INSTANCE.provideAlbumDownloadStateProvider());
  }

  // The holder class defers creating the shared factory until create() first touches INSTANCE, and
  // JVM class initialization makes that creation happen once.
  public static final class InstanceHolder {
    private static final DownloadAlbumUseCaseModule_ProvideAlbumDownloadStateProviderFactory INSTANCE = new DownloadAlbumUseCaseModule_ProvideAlbumDownloadStateProviderFactory();

    private InstanceHolder() {
    }
  }
}
