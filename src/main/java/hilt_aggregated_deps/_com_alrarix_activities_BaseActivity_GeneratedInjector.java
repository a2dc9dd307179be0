/*
 * Hilt reads this empty marker class to register the BaseActivity injector entry point on
 * ActivityComponent.
 */
package hilt_aggregated_deps;

import dagger.hilt.processor.internal.aggregateddeps.AggregatedDeps;

@AggregatedDeps(
  components = "dagger.hilt.android.components.ActivityComponent",
  entryPoints = "com.alrarix.activities.BaseActivity_GeneratedInjector"
)
public class _com_alrarix_activities_BaseActivity_GeneratedInjector {
}
