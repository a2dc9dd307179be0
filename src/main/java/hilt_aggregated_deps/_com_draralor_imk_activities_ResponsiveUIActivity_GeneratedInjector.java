package hilt_aggregated_deps;

import dagger.hilt.processor.internal.aggregateddeps.AggregatedDeps;

/**
 * This class aggregates information about injectors.
 */
@AggregatedDeps(
    components = "dagger.hilt.android.components.ActivityComponent",
    entryPoints = "com.draralor.imk.activities.ResponsiveUIActivity_GeneratedInjector"
)
public class _com_draralor_imk_activities_ResponsiveUIActivity_GeneratedInjector {}
