/*
 * Empty marker class whose annotation makes Hilt install DownloadAlbumUseCaseModule into
 * ViewModelComponent bindings.
 */
package hilt_aggregated_deps;

import dagger.hilt.processor.internal.aggregateddeps.AggregatedDeps;

@AggregatedDeps(
  components = "dagger.hilt.android.components.ViewModelComponent",
  modules = "com.fenrofen.di.album.DownloadAlbumUseCaseModule"
)
public class _com_fenrofen_di_album_DownloadAlbumUseCaseModule {
}
