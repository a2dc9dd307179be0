package hilt_aggregated_deps;

import dagger.hilt.processor.internal.aggregateddeps.AggregatedDeps;

/**
 * This class aggregates information about injectors.
 */
@AggregatedDeps(
    components = "dagger.hilt.components.SingletonComponent",
    entryPoints = "com.draralor.imk.application.MyApplication_GeneratedInjector"
)
public class _com_draralor_imk_application_MyApplication_GeneratedInjector {}
