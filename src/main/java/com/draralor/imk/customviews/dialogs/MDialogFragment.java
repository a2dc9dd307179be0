/*
 * Wraps DialogSinglePlay in a DialogFragment so it survives configuration changes. The message id
 * and image id arrive through setArguments or the saved state and are written back on save.
 * Attaching updates PlayerSwitcher to show the single-play state. The two buttons either continue
 * playback at the current position or dismiss single play. Tearing down the view resets the
 * ControllerSinglePlay flags.
 */
package com.draralor.imk.customviews.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import android.view.View;

import com.newrelic.agent.android.gestures.GestureObserver;
import com.newrelic.agent.android.instrumentation.Instrumented;
import com.draralor.imk.controller.ControllerSinglePlay;
import com.draralor.imk.controller.PlayerSwitcher;

@Instrumented
public class MDialogFragment extends DialogFragment {
    public static String BUNDLE_KEY_MSG_ID = "msgid";
    public static String BUNDLE_KEY_IMAGE_ID = "imageid";
    /**
     * Defaults used when neither arguments nor saved state supply values: an empty message and
     * image id 0.
     */
    private String msgid = "";
    private int imggid = 0;

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Saved state takes precedence over values from setArguments, which keeps the same dialog
        // content after recreation.
        if(savedInstanceState != null) {
            msgid = savedInstanceState.getString(BUNDLE_KEY_MSG_ID);
            imggid = savedInstanceState.getInt(BUNDLE_KEY_IMAGE_ID);
        }
        MDialogFragment fragment = MDialogFragment.this;

        // Confirm path: reads the player's current position, clears the cant-play flag, then
        // reports success for that position before closing.
        View.OnClickListener getClickListener = v -> {
            ControllerSinglePlay.getInstance().getControlSinglePlay();
            final int getmCurrentPosition = PlayerSwitcher.getInstance().getmCurrentPosition();
            ControllerSinglePlay.getInstance().setCantPlay(false);
            PlayerSwitcher.getInstance().setSuccessSinglePlay(getmCurrentPosition);
            fragment.dismiss();
        };
        // Dismiss path: tells PlayerSwitcher single play was rejected and closes without touching
        // ControllerSinglePlay.
        View.OnClickListener removeClickListener = v -> {
            PlayerSwitcher.getInstance().setDismissSinglePlay();
            fragment.dismiss();
        };

        return new DialogSinglePlay(getActivity(), imggid, msgid, getClickListener, removeClickListener);
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Runs before onCreateDialog, so the player shows the single-play state and the play icon
        // while the dialog is built.
        PlayerSwitcher.getInstance().showSinglePlay();
        PlayerSwitcher.getInstance().setBtnPlayerIconPlay();
    }

    @Override
    public void setArguments(@Nullable Bundle args) {
        // Copies the two values into fields without calling super; a null bundle leaves the
        // defaults or earlier values in place.
        if(args != null) {
            msgid = args.getString(BUNDLE_KEY_MSG_ID);
            imggid = args.getInt(BUNDLE_KEY_IMAGE_ID);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }



    @Override
    public void onDestroyView() {
        // Resets both controller flags whenever the view goes away, whichever button was pressed
        // or if none was.
        ControllerSinglePlay.getInstance().setCantPlay(false);
        ControllerSinglePlay.getInstance().setShown(false);
        // For retained instances the dialog's dismiss message is cleared before the view is
        // destroyed.
        if ((getDialog() != null) && getRetainInstance())
            getDialog().setDismissMessage(null);
            super.onDestroyView();
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        outState.putString(BUNDLE_KEY_MSG_ID, msgid);
        outState.putInt(BUNDLE_KEY_IMAGE_ID, imggid);
        super.onSaveInstanceState(outState);
    }
    
    @Override
    public void onStart() {
        super.onStart();
        // Both lifecycle hooks report to GestureObserver, paired start and stop, for New Relic
        // gesture tracking.
        GestureObserver.getInstance().onActivityOrFragmentStarted(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        GestureObserver.getInstance().onActivityOrFragmentStopped(this);
    }

}
