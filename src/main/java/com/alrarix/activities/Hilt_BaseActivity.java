/*
 * Adds dependency injection and monitoring to an abstract activity base. Each constructor
 * registers a listener that calls inject() once the activity's context is available. inject()
 * casts the component from a lazily built ActivityComponentManager to
 * BaseActivity_GeneratedInjector and injects into this instance as a BaseActivity. The default
 * view-model factory is wrapped by Hilt's activity factory, and start and stop events are reported
 * to ApplicationStateMonitor.
 */
package com.alrarix.activities;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProvider;

import com.newrelic.agent.android.api.v2.TraceFieldInterface;
import com.newrelic.agent.android.background.ApplicationStateMonitor;
import com.newrelic.agent.android.instrumentation.Instrumented;
import com.newrelic.agent.android.tracing.Trace;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

@Instrumented
abstract class Hilt_BaseActivity extends AppCompatActivity implements GeneratedComponentManagerHolder, TraceFieldInterface {

    public com.newrelic.agent.android.tracing.Trace _nr_trace;
/**
 * Volatile so a thread that passes the unlocked null check in componentManager() sees a fully
 * built manager.
 */
private volatile ActivityComponentManager componentManager;

  private final Object componentManagerLock = new Object();

  private boolean injected = false;

  public Hilt_BaseActivity() {
    _initHiltInternal();
  }

  public void inject() {
    // The flag is set before the injector runs, so any later or re-entrant call does nothing.
    if (!injected) {
      injected = true;
      ((BaseActivity_GeneratedInjector) generatedComponent()).injectBaseActivity(UnsafeCasts.<BaseActivity>unsafeCast(this));
    }
  }

/**
   * Return the component manager responsible for this activity, creating it lazily.
   */
  @Override
  public final ActivityComponentManager componentManager() {
    // Double-checked locking: the outer check skips the lock once a manager exists, and the inner
    // check stops a thread that waited on the lock from replacing the one just created.
    if (componentManager == null) {
      synchronized (componentManagerLock) {
        if (componentManager == null) {
          componentManager = createComponentManager();
        }
      }
    }
    return componentManager;
  }

/** Create the {@link ActivityComponentManager} instance for this activity. */
public ActivityComponentManager createComponentManager() {
    // Called only from componentManager(), under the lock, while no manager exists yet.
    return new ActivityComponentManager(this);
  }

  @Override
  public final Object generatedComponent() {
    // Goes through componentManager(), so the first request for the component also creates the
    // manager.
    return componentManager().generatedComponent();
  }

  public Hilt_BaseActivity(int contentLayoutId) {
    super(contentLayoutId);
    _initHiltInternal();
  }

  private void _initHiltInternal() {
    // The activity fires this callback during creation, so subclass code after super.onCreate()
    // sees injected fields.
    addOnContextAvailableListener(new OnContextAvailableListener() {
      @Override
      public void onContextAvailable(Context context) {
        inject();
      }
    });
  }

  @Override
  public void _nr_setTrace(Trace trace) {
      try {
          _nr_trace = trace;
      } catch (Exception e) {
      }
  }
  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    // The framework's default factory is passed in as the fallback.
    return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
  }

  @Override
public void onStart() {
    super.onStart();
        ApplicationStateMonitor.getInstance().activityStarted();
    }

@Override
public void onStop() {
    super.onStop();
        // Reported only after super.onStop() has completed.
        ApplicationStateMonitor.getInstance().activityStopped();
    }
}
