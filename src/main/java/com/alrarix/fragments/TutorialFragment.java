/*
 * An empty fragment that reports its start and stop to New Relic's GestureObserver and keeps the
 * trace handed to it through TraceFieldInterface in a public field.
 */
package com.alrarix.fragments;

import androidx.fragment.app.Fragment;

import com.newrelic.agent.android.api.v2.TraceFieldInterface;
import com.newrelic.agent.android.gestures.GestureObserver;
import com.newrelic.agent.android.instrumentation.Instrumented;
import com.newrelic.agent.android.tracing.Trace;

@Instrumented
public class TutorialFragment extends Fragment implements TraceFieldInterface {
	public Trace _nr_trace;

	@Override
	public void onStart() {
		super.onStart();

		GestureObserver.getInstance().onActivityOrFragmentStarted(this);
	}

	@Override
	public void onStop() {
		super.onStop();

		GestureObserver.getInstance().onActivityOrFragmentStopped(this);
	}

	@Override
	public void _nr_setTrace(Trace trace) {
		this._nr_trace = trace;
	}
}
