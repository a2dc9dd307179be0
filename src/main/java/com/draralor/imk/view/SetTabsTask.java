/*
 * Delayed one-shot task that cancels its own Timer, then on the UI thread builds the owner's tabs
 * and hides its loading indicator.
 */
package com.draralor.imk.view;

import android.app.Activity;

import java.util.Timer;
import java.util.TimerTask;

class SetTabsTask extends TimerTask {
    final ViewSearchOffline owner;
    final Timer timer;

    SetTabsTask(ViewSearchOffline owner, Timer timer){
        this.owner = owner;
        this.timer = timer;
    }

    @Override
    public void run() {
        timer.cancel();
        Activity activity = owner.getActivity();

        // getActivity() is null once the fragment is detached, so nothing runs then.
        if (activity != null) {
            activity.runOnUiThread(() -> {
                owner.setTabs();
                owner.hideLoadingWithDelay();
            });
        }
    }
}
