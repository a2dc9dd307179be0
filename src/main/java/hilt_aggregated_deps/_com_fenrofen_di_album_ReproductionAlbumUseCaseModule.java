/*
 * Empty marker class whose annotation makes Hilt install ReproductionAlbumUseCaseModule into the
 * ViewModelComponent graph.
 */
package hilt_aggregated_deps;

import dagger.hilt.processor.internal.aggregateddeps.AggregatedDeps;

@AggregatedDeps(
  components = "dagger.hilt.android.components.ViewModelComponent",
  modules = "com.fenrofen.di.album.ReproductionAlbumUseCaseModule"
)
public class _com_fenrofen_di_album_ReproductionAlbumUseCaseModule {
}
