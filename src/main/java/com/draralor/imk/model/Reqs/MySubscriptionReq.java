/*
 * Extends BaseRequest with a single MySubscription, exposed through a getter and a setter; the
 * field itself is package-private.
 */
package com.draralor.imk.model.Reqs;

import com.draralor.imk.model.BaseRequest;
import com.draralor.imk.model.MySubscription;

public class MySubscriptionReq extends BaseRequest {

    MySubscription mySubscription;

    public MySubscription getMySubscription() {
        return mySubscription;
    }

    public void setMySubscription(MySubscription mySubscription) {
        this.mySubscription = mySubscription;
    }
}
