/*
 * Empty class whose annotation lets Hilt install LoginDataModule into ViewModelComponent for
 * injection.
 */
package hilt_aggregated_deps;

import dagger.hilt.processor.internal.aggregateddeps.AggregatedDeps;

@AggregatedDeps(
  components = "dagger.hilt.android.components.ViewModelComponent",
  modules = "com.fenrofen.di.common.LoginDataModule"
)
public class _com_fenrofen_di_common_LoginDataModule {
}
