/*
 * Empty class whose annotation lets Hilt install LoginByEmailTaskModule into ViewModelComponent
 * for injection.
 */
package hilt_aggregated_deps;

import dagger.hilt.processor.internal.aggregateddeps.AggregatedDeps;

@AggregatedDeps(
  components = "dagger.hilt.android.components.ViewModelComponent",
  modules = "com.fenrofen.di.common.LoginByEmailTaskModule"
)
public class _com_fenrofen_di_common_LoginByEmailTaskModule {
}
