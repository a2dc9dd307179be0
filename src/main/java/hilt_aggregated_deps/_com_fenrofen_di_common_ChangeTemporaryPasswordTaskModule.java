/*
 * Marker telling Hilt to install ChangeTemporaryPasswordTaskModule into SingletonComponent, the
 * application-wide dependency graph.
 */
package hilt_aggregated_deps;

import dagger.hilt.processor.internal.aggregateddeps.AggregatedDeps;

@AggregatedDeps(
  components = "dagger.hilt.components.SingletonComponent",
  modules = "com.fenrofen.di.common.ChangeTemporaryPasswordTaskModule"
)
public class _com_fenrofen_di_common_ChangeTemporaryPasswordTaskModule {
}
