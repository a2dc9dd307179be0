/*
 * Base class that injects ArtistSelectorActivity once its context is available. The constructor
 * registers a listener, and the listener calls inject(). inject() finds the activity component
 * through a lazily created component manager and passes the activity to it. Default view model
 * creation is also routed through Hilt's activity factory.
 */
package com.fenrofen.presentation.artists;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.lifecycle.ViewModelProvider;

import com.fenrofen.presentation.base.BaseComponentActivity;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

public abstract class Hilt_ArtistSelectorActivity extends BaseComponentActivity implements GeneratedComponentManagerHolder {
  private volatile ActivityComponentManager componentManager;

  private final Object componentManagerLock = new Object();

  /**
   * Set before the injector call, so repeated context callbacks inject only once.
   */
  private boolean injected = false;

  public Hilt_ArtistSelectorActivity() {
    _initHiltInternal();
  }

  public void inject() {
    if (!injected) {
      injected = true;
      ((ArtistSelectorActivity_GeneratedInjector) generatedComponent()).injectArtistSelectorActivity(UnsafeCasts.<ArtistSelectorActivity>unsafeCast(this));
    }
  }

  @Override
  public final ActivityComponentManager componentManager() {
    // The volatile field lets the fast path skip the lock, and the second null check under the
    // lock stops two threads from each creating a manager.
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
    return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
  }
}
