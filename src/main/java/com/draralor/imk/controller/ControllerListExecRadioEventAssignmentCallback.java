/*
 * Event-assignment callback that calls the controller's clickRadio when the assignment comes back
 * empty and does nothing on success.
 */
package com.draralor.imk.controller;

import com.draralor.imk.view.ICallbackEventAssigment;

class ControllerListExecRadioEventAssignmentCallback implements ICallbackEventAssigment {
   final ControllerListExec controller;

   ControllerListExecRadioEventAssignmentCallback(ControllerListExec exec) {
      this.controller = exec;
   }

   @Override
   public void onEmptyEventAssignment() {
      this.controller.clickRadio();
   }

   @Override
   public void onSuccessEventAssigment() {}
}
