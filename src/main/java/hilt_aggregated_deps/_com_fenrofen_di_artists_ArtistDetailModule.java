/*
 * Marker class telling Hilt to install ArtistDetailModule so ViewModelComponent gets its bindings.
 */
package hilt_aggregated_deps;

import dagger.hilt.processor.internal.aggregateddeps.AggregatedDeps;

@AggregatedDeps(
  components = "dagger.hilt.android.components.ViewModelComponent",
  modules = "com.fenrofen.di.artists.ArtistDetailModule"
)
public class _com_fenrofen_di_artists_ArtistDetailModule {
}
