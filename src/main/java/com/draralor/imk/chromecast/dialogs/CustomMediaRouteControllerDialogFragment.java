/*
 * Supplies the cast controller dialog: it builds a custom controller dialog with volume control
 * on, logs a click analytics event each time one is created, and stretches the dialog window to
 * fill the screen on a black background once the activity exists. The created dialog is kept so
 * callers can reach it later, and fragment start and stop are reported to the gesture observer.
 */
package com.draralor.imk.chromecast.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import androidx.mediarouter.app.MediaRouteControllerDialog;
import androidx.mediarouter.app.MediaRouteControllerDialogFragment;
import android.view.ViewGroup;
import android.view.Window;

import com.newrelic.agent.android.api.v2.TraceFieldInterface;
import com.newrelic.agent.android.gestures.GestureObserver;
import com.newrelic.agent.android.instrumentation.Instrumented;
import com.newrelic.agent.android.tracing.Trace;
import com.draralor.imk.analitcs.ClickAnalitcs;

@Instrumented
public class CustomMediaRouteControllerDialogFragment extends MediaRouteControllerDialogFragment
        implements TraceFieldInterface {

    public Trace _nr_trace;
    /**
     * Assigned only in onCreateControllerDialog, so it stays null until the framework asks for a
     * controller dialog.
     */
    private CustomMediaRouteControllerDialog mControllerDialog;

    // Required by TraceFieldInterface
    public void _nr_setTrace(Trace trace) {
        this._nr_trace = trace;
    }

    @Override
    public MediaRouteControllerDialog onCreateControllerDialog(
            Context context, Bundle savedInstanceState) {
        mControllerDialog = new CustomMediaRouteControllerDialog(context);
        // Fires once per dialog construction, so a recreated dialog logs another click.
        ClickAnalitcs.CHROMECAST.setLabel("click").doAnalitics(context);
        mControllerDialog.setVolumeControlEnabled(true);
        return mControllerDialog;
    }

    /**
     * Returns null if called before onCreateControllerDialog has run.
     */
    public CustomMediaRouteControllerDialog getControllerDialog() {
        return mControllerDialog;
    }
    
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return super.onCreateDialog(savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState); // Must call
        // Runs after the superclass call so the dialog and its window already exist when they are
        // restyled.
        Window window = getDialog().getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.BLACK));
        // MATCH_PARENT on both axes makes the dialog fill the screen instead of using its default
        // wrapped size.
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
    }
    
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
}
