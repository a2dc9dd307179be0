package com.draralor.imk.controller;

import com.draralor.imk.view.ICallbackEventAssigment;

class ControllerListExec$5 implements ICallbackEventAssigment {
   final ControllerListExec controller;

   ControllerListExec$5(ControllerListExec exec) {
      this.controller = exec;
   }

   @Override
   public void onEmptyEventAssignment() {
      // An empty event assignment falls back to clickRadio. A successful assignment needs no
      // action here.
      this.controller.clickRadio();
   }

   @Override
   public void onSuccessEventAssigment() {}
}
