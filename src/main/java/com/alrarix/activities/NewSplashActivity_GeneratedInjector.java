/*
 * Hilt entry point installed in the activity component, with a method that injects dependencies
 * into a NewSplashActivity instance.
 */
package com.alrarix.activities;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@InstallIn(ActivityComponent.class)
@OriginatingElement(
    topLevelClass = NewSplashActivity.class
)
@GeneratedEntryPoint
public interface NewSplashActivity_GeneratedInjector {
  void injectNewSplashActivity(NewSplashActivity mainSplashActivity);
}
