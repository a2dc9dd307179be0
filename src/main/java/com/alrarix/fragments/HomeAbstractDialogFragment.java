/*
 * Base for home dialogs that pins them to the bottom of the screen and can close them on a timer
 * from APA metadata. Each subclass names itself through getDialogId. onResume looks up the
 * DialogConfig with that id, ignoring case, and if its timer is positive posts dismiss on the main
 * looper after that many milliseconds. onPause drops the pending dismiss, so the countdown
 * restarts in full on every resume. Subclasses report their accept click through buttonListener.
 */
package com.alrarix.fragments;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alrarix.managers.ApaManager;
import com.alrarix.models.DialogConfig;
import com.draralor.imk.application.MyApplication;
import com.draralor.imk.lib.R;

import java.util.List;

public abstract class HomeAbstractDialogFragment extends AbstractDialogFragment {

    public abstract String getDialogId();

    /**
     * The handler is bound to the main looper, so the delayed dismiss runs on the UI thread.
     */
    private final Handler dismissHandler = new Handler(Looper.getMainLooper());
    /**
     * One Runnable is kept so removeCallbacks can find and cancel exactly the one that was posted.
     */
    private final Runnable dismissRunnable = this::dismiss;

    @Override
    public void onPause() {
        // This stops a dismiss from firing while the dialog is paused; onResume posts a fresh
        // timer.
        dismissHandler.removeCallbacks(dismissRunnable);
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();

        dismissAutomatically();

        if (getDialog() != null && getDialog().getWindow() != null) {
            getDialog().setCanceledOnTouchOutside(false);

            // Phones get the full width; tablets get the width from the imu_normalSize_400dp
            // resource. The height always wraps the content.
            int height = WindowManager.LayoutParams.WRAP_CONTENT;
            int width = WindowManager.LayoutParams.MATCH_PARENT;
            if (MyApplication.isTablet()) {
                width = (int) (getResources().getDimension(R.dimen.imu_normalSize_400dp));
            }
            getDialog().getWindow().setLayout(width, height);
            getDialog().getWindow().setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        }
    }

    private void dismissAutomatically() {
        List<DialogConfig> dialogConfigs = getDialogConfigFromAPA();

        if (dialogConfigs != null && !dialogConfigs.isEmpty()) {
            setDismissTimer(getDialogConfigById(dialogConfigs));
        } else {
            // With no metadata or an empty list, a default DialogConfig is used, the same as when
            // no id matches.
            setDismissTimer(new DialogConfig());
        }
    }

    private void setDismissTimer(@NonNull DialogConfig dialogConfig) {
        // Clears any earlier post so that repeated resumes never leave two dismisses pending.
        dismissHandler.removeCallbacks(dismissRunnable);
        // A timer of zero or less leaves the dialog open until it is closed by hand.
        if (dialogConfig.getTimer() > 0) {
            dismissHandler.postDelayed(dismissRunnable, dialogConfig.getTimer());
        }
    }

    private List<DialogConfig> getDialogConfigFromAPA() {
        if (ApaManager.getInstance() != null && ApaManager.getInstance().getMetadata() != null) {
            return ApaManager.getInstance().getMetadata().getDialogConfigs();
        }

        return null;
    }

    private DialogConfig getDialogConfigById(List<DialogConfig> dialogConfigs) {
        int size = dialogConfigs.size();
        for (int i = 0; i < size; i++) {
            // The first entry whose id matches wins.
            if (dialogConfigs.get(i).getId().equalsIgnoreCase(getDialogId()))
                return dialogConfigs.get(i);
        }
        return new DialogConfig();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    public interface ButtonListener {
        void onClickButton();
    }

    /**
     * Package-private so subclasses in this package can call it from their click handlers; it is
     * null until setButtonListener runs.
     */
    ButtonListener buttonListener;

    public void setButtonListener(ButtonListener callback) {
        this.buttonListener = callback;
    }
}
