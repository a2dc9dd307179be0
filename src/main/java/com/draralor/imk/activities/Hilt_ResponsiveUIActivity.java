/*
 * Base activity that injects dependencies into ResponsiveUIActivity once, when the activity's
 * context first becomes available; the constructor registers the listener that triggers it.
 */
package com.draralor.imk.activities;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

import com.alrarix.activities.PlayerActivity;

import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

public abstract class Hilt_ResponsiveUIActivity extends PlayerActivity {
  private boolean injected = false;

  public Hilt_ResponsiveUIActivity() {
    _initHiltInternal();
  }

  private void _initHiltInternal() {
    addOnContextAvailableListener(new OnContextAvailableListener() {
      @Override
      public void onContextAvailable(Context context) {
        inject();
      }
    });
  }

  @Override
  public void inject() {
    if (!injected) {
      // The flag is set before injecting, so repeated context callbacks or explicit calls,
      // including one made during injection, return without injecting again.
      injected = true;
      ((ResponsiveUIActivity_GeneratedInjector) ((GeneratedComponentManagerHolder) UnsafeCasts.<Object>unsafeCast(this)).generatedComponent()).injectResponsiveUIActivity(UnsafeCasts.<ResponsiveUIActivity>unsafeCast(this));

    }
  }
}
