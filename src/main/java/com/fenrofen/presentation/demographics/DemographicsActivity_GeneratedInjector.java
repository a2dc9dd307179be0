/*
 * Entry point, installed in the activity component, that injects members into
 * DemographicsActivity; Hilt_DemographicsActivity casts its component to this type.
 */
package com.fenrofen.presentation.demographics;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = DemographicsActivity.class
)
@GeneratedEntryPoint
@InstallIn(ActivityComponent.class)
public interface DemographicsActivity_GeneratedInjector {
  void injectDemographicsActivity(DemographicsActivity demographicsActivity);
}
