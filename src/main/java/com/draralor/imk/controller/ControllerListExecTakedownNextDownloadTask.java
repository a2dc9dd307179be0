/*
 * Timer task, scheduled 3000 ms after exception type 5 hits music type 3, that restarts scheduled
 * downloads from id 0 when network downloading is allowed.
 */
package com.draralor.imk.controller;

import com.draralor.imk.helpers.ConfigNetworkHelper;

import java.util.TimerTask;

class ControllerListExecTakedownNextDownloadTask extends TimerTask {
   final ControllerListExecPlayerListener listener;

   ControllerListExecTakedownNextDownloadTask(ControllerListExecPlayerListener listener) {
      this.listener = listener;
   }

   @Override
   public void run() {
      if(ConfigNetworkHelper.canNetworkDownload(this.listener.controller.context)) {
         this.listener.controller.downloadMusicScheduled(0L);
      }

   }
}
