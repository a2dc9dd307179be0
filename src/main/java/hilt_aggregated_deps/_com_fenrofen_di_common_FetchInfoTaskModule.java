/*
 * Marker telling Hilt to install FetchInfoTaskModule into SingletonComponent, the application-wide
 * graph.
 */
package hilt_aggregated_deps;

import dagger.hilt.processor.internal.aggregateddeps.AggregatedDeps;

@AggregatedDeps(
  components = "dagger.hilt.components.SingletonComponent",
  modules = "com.fenrofen.di.common.FetchInfoTaskModule"
)
public class _com_fenrofen_di_common_FetchInfoTaskModule {
}
