/*
 * Base for the onboarding activity: it injects the activity's members once a context is available
 * and supplies a view model factory backed by the activity's component. The constructor registers
 * a context listener. When that listener fires, inject gets the component from a lazily built
 * component manager, casts it to the injector interface and injects this activity.
 */
package com.fenrofen.presentation.onboarding;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.lifecycle.ViewModelProvider;

import com.fenrofen.presentation.base.BaseComponentActivity;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

public abstract class Hilt_OnBoardingActivity extends BaseComponentActivity implements GeneratedComponentManagerHolder {
  private volatile ActivityComponentManager componentManager;

  private final Object componentManagerLock = new Object();

  /**
   * Stops a repeated context callback from injecting a second time. The flag is not synchronized,
   * so inject is expected to run on one thread.
   */
  private boolean injected = false;

  public Hilt_OnBoardingActivity() {
    super();
    _initHiltInternal();
  }

  public void inject() {
    if (!injected) {
      injected = true;
      ((OnBoardingActivity_GeneratedInjector) generatedComponent()).injectOnBoardingActivity(UnsafeCasts.<OnBoardingActivity>unsafeCast(this));
    }
  }

  @Override
  public final ActivityComponentManager componentManager() {
    // Double-checked locking. The volatile field lets other threads see a manager once it is
    // published, and the lock allows only one manager to be created.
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
    addOnContextAvailableListener(
      new OnContextAvailableListener() {
        @Override
        public void onContextAvailable(Context context) {
          inject();
        }
      });
  }

  /**
   * This method is overridable, so a subclass can supply another manager, and componentManager
   * calls it at most once per activity.
   */
  public ActivityComponentManager createComponentManager() {
    return new ActivityComponentManager(this);
  }

  @Override
  public final Object generatedComponent() {
    return componentManager().generatedComponent();
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    // Wraps the default factory so view models known to the dependency graph are built from the
    // activity's component, with super's factory as the fallback.
    return DefaultViewModelFactories.getActivityFactory(
        this, super.getDefaultViewModelProviderFactory());
  }
}
