package com.alrarix.activities;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

/**
 * Generated entry point to inject members into an Android activity.
 */
@OriginatingElement(
    topLevelClass = BaseActivity.class
)
@GeneratedEntryPoint
@InstallIn(ActivityComponent.class)
public interface BaseActivity_GeneratedInjector {
  /**
   * Implemented by Hilt's activity component to inject members into BaseActivity and its
   * subclasses.
   */
  void injectBaseActivity(BaseActivity baseActivity);
}
