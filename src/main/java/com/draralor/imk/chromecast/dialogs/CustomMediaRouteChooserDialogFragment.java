/*
 * Hosts the custom chooser dialog in a fragment. It logs an analytics click each time a dialog is
 * created, hands the dialog the fragment's route selector, and gives the window an opaque black,
 * full-size layout. It also reports start and stop to the gesture observer.
 */
package com.draralor.imk.chromecast.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import androidx.mediarouter.app.MediaRouteChooserDialogFragment;
import android.view.Window;

import com.newrelic.agent.android.gestures.GestureObserver;
import com.newrelic.agent.android.instrumentation.Instrumented;
import com.draralor.imk.analitcs.ClickAnalitcs;

@Instrumented
public class CustomMediaRouteChooserDialogFragment extends MediaRouteChooserDialogFragment {

    @Override
    public CustomMediaRouteChooserDialog onCreateChooserDialog(Context context, Bundle savedInstanceState) {
        ClickAnalitcs.CHROMECAST.setLabel("click").doAnalitics(context);
        return new CustomMediaRouteChooserDialog(context);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The dialog must get the selector before it is attached, or it filters against the empty
        // selector.
        CustomMediaRouteChooserDialog dialog = onCreateChooserDialog(getActivity(), savedInstanceState);
        dialog.setRouteSelector(getRouteSelector());
        return dialog;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The dialog exists by this point because super.onActivityCreated has run.
        Window window = getDialog().getWindow();
        window.setBackgroundDrawable(new ColorDrawable(0xFF000000));
        window.setLayout(-1, -1);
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
