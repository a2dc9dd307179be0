/*
 * Base class that links DemographicsActivity to an activity-scoped dependency component. The
 * constructor registers a listener, so injection runs once the activity's context becomes
 * available. The component is created lazily through componentManager(). Injection casts that
 * component to DemographicsActivity_GeneratedInjector, and view models are created through a
 * factory that wraps the superclass default.
 */
package com.fenrofen.presentation.demographics;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.lifecycle.ViewModelProvider;

import com.fenrofen.presentation.base.BaseComponentActivity;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

public abstract class Hilt_DemographicsActivity extends BaseComponentActivity implements GeneratedComponentManagerHolder {
  private volatile ActivityComponentManager componentManager;

  private final Object componentManagerLock = new Object();

  /**
   * Guards inject() so members are injected at most once, even if the listener or a subclass calls
   * it again.
   */
  private boolean injected = false;

  public Hilt_DemographicsActivity() {
    _initHiltInternal();
  }

  public void inject() {
    if (!injected) {
      injected = true;
      ((DemographicsActivity_GeneratedInjector) generatedComponent()).injectDemographicsActivity(UnsafeCasts.<DemographicsActivity>unsafeCast(this));
    }
  }

  @Override
  public final ActivityComponentManager componentManager() {
    // Uses double-checked locking. The volatile field lets the unlocked read see a fully built
    // manager, and the second check inside the lock keeps two threads from each creating one.
    if (componentManager == null) {
      synchronized (componentManagerLock) {
        if (componentManager == null) {
          componentManager = createComponentManager();
        }
      }
    }
    return componentManager;
  }

  private void _initHiltInternal() {
    addOnContextAvailableListener(new OnContextAvailableListener() {
      @Override
      public void onContextAvailable(Context context) {
        inject();
      }
    });
  }

  public ActivityComponentManager createComponentManager() {
    return new ActivityComponentManager(this);
  }

  @Override
  public final Object generatedComponent() {
    return componentManager().generatedComponent();
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    // Wraps the superclass factory, so view models bound in the graph come from injection and any
    // others fall back to the default.
    return DefaultViewModelFactories.getActivityFactory(
              this, super.getDefaultViewModelProviderFactory());
  }
}
