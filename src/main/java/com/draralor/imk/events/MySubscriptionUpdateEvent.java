/*
 * Holds a MySubscription reference exactly as passed in and returns that same reference.
 */
package com.draralor.imk.events;

import com.draralor.imk.model.MySubscription;

public class MySubscriptionUpdateEvent {

    private MySubscription mySubscription;

    public MySubscriptionUpdateEvent(MySubscription mySubscription) {
        this.mySubscription = mySubscription;
    }

    public MySubscription getMySubscription() {
        return mySubscription;
    }
}
