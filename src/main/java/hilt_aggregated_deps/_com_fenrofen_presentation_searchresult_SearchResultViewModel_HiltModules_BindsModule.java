package hilt_aggregated_deps;

import dagger.hilt.processor.internal.aggregateddeps.AggregatedDeps;

/**
 * This class aggregates Hilt modules for use by the framework.
 */
@AggregatedDeps(
    components = "dagger.hilt.android.components.ViewModelComponent",
    modules = "com.fenrofen.presentation.searchresult.SearchResultViewModel_HiltModules.BindsModule"
)
public class _com_fenrofen_presentation_searchresult_SearchResultViewModel_HiltModules_BindsModule {}
