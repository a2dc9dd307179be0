/*
 * Timer task that, when it fires, first cancels the Timer it was given and then restarts scheduled
 * downloads from id 0 if the network settings allow downloading.
 */
package com.draralor.imk.controller;

import com.draralor.imk.helpers.ConfigNetworkHelper;

import java.util.Timer;
import java.util.TimerTask;

class ControllerListExecForbiddenNextDownloadTask extends TimerTask {
   final ControllerListExecPlayerListener listener;
   final Timer timer;

   ControllerListExecForbiddenNextDownloadTask(ControllerListExecPlayerListener listener, Timer timer) {
      this.listener = listener;
      this.timer = timer;
   }

   @Override
   public void run() {
      // Cancelling from inside run lets this run finish and then ends that Timer's thread, since
      // exception type 4 creates a new Timer for each schedule.
      this.timer.cancel();
      if(ConfigNetworkHelper.canNetworkDownload(this.listener.controller.context)) {
         this.listener.controller.downloadMusicScheduled(0L);
      }

   }
}
