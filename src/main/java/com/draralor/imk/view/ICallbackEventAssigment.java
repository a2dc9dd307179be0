/*
 * Lets an event assignment report back either that it found nothing to assign or that it
 * succeeded.
 */
package com.draralor.imk.view;

public interface ICallbackEventAssigment {
    void onEmptyEventAssignment();

    void onSuccessEventAssigment();
}
