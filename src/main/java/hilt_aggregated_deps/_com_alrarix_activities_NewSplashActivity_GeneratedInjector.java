/*
 * Hilt reads this marker class to register the NewSplashActivity injector entry point on
 * ActivityComponent.
 */
package hilt_aggregated_deps;

import dagger.hilt.processor.internal.aggregateddeps.AggregatedDeps;

@AggregatedDeps(
  components = "dagger.hilt.android.components.ActivityComponent",
  entryPoints = "com.alrarix.activities.NewSplashActivity_GeneratedInjector"
)
public class _com_alrarix_activities_NewSplashActivity_GeneratedInjector {
}
