/*
 * Asks for a radio filter text in an AlertDialog and returns it to the target fragment through
 * onActivityResult. The titles and button labels come from ApaManager metadata. OK builds an
 * Intent with the typed text under the country, state and city keys. Cancel just cancels the
 * dialog.
 */
package com.draralor.imk.customviews.dialogs;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AutoCompleteTextView;

import com.alrarix.managers.ApaManager;
import com.newrelic.agent.android.gestures.GestureObserver;
import com.newrelic.agent.android.instrumentation.Instrumented;
import com.draralor.imk.lib.R;

@Instrumented
public class RadioFilterDialogFragment extends DialogFragment {

    public static final String PARAM_COUNTRY = "Country";
    public static final String PARAM_STATE = "State";
    public static final String PARAM_CITY = "City";
    /**
     * Assigned in onCreateDialog and read later by the OK handler, so it must not be cleared in
     * between.
     */
    protected AutoCompleteTextView autoCompleteView;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        final String title = ApaManager.getInstance().getMetadata().getString("radio_title");
        builder.setTitle(title);

        LayoutInflater inflater = getActivity().getLayoutInflater();

        // Inflated with no parent because AlertDialog.Builder attaches the view itself.
        @SuppressLint("InflateParams")
        View layout = inflater.inflate(R.layout.filter_radio, null);
        autoCompleteView = layout.findViewById(R.id.autocomple_radio_filter);
        builder.setView(layout)
                // Add action buttons
                .setPositiveButton(ApaManager.getInstance().getMetadata().getString("imu_ok"), (dialog, id) -> {

                    String radio = autoCompleteView.getText().toString();

                    // The same filter text is sent in all params
                    Intent i = new Intent();
                    i.putExtra(PARAM_COUNTRY, radio);
                    i.putExtra(PARAM_STATE, radio);
                    i.putExtra(PARAM_CITY, radio);

                    // Requires setTargetFragment before showing; the result goes straight to that
                    // fragment's onActivityResult with RESULT_OK.
                    getTargetFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_OK, i);
                })
                .setNegativeButton(ApaManager.getInstance().getMetadata().getString("title_alert_cancelar"), (dialog, id) -> {
                    // Cancel sends no result, so the target fragment receives no callback.
                    RadioFilterDialogFragment.this.getDialog().cancel();
                });
        return builder.create();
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
