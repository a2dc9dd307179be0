package hilt_aggregated_deps;

import dagger.hilt.processor.internal.aggregateddeps.AggregatedDeps;

/**
 * This class aggregates Hilt modules for use by the framework.
 */
@AggregatedDeps(
    components = "dagger.hilt.android.components.ActivityRetainedComponent",
    modules = "com.fenrofen.presentation.simplifiedgenre.SimplifiedGenreViewModel_HiltModules.KeyModule"
)
public class _com_fenrofen_presentation_simplifiedgenre_SimplifiedGenreViewModel_HiltModules_KeyModule {}
