/*
 * Dialog callback that, on accept, reads the network config, sets its listen type to 2 and stores
 * it back; cancel leaves the config unchanged.
 */
package com.draralor.imk.controller;

import com.alrarix.interfaces.DialogInterface;
import com.draralor.imk.helpers.ConfigNetwork;
import com.draralor.imk.helpers.ConfigNetworkHelper;

class ControllerListExecListenTypeDialogCallback implements DialogInterface {
   final ControllerListExec controller;

   ControllerListExecListenTypeDialogCallback(ControllerListExec exec) {
      this.controller = exec;
   }

   @Override
   public void onAccept() {
      ConfigNetwork network = ConfigNetworkHelper.get(this.controller.context);
      network.setListenType(2);
      ConfigNetworkHelper.set(this.controller.context, network);
   }

   @Override
   public void onCancel() {}
}
