/*
 * Gives uniform access to a response's subscriptions by kind, and only getMySubscription must be
 * implemented. The other getters default to a new empty object on each call, so edits to a
 * returned default are not kept.
 */
package com.alrarix.interfaces;

import com.draralor.imk.model.MyDownloadsSubscription;
import com.draralor.imk.model.MyQelloSubscription;
import com.draralor.imk.model.MyStingraySubscription;
import com.draralor.imk.model.MySubscription;

public interface SubscriptionWrapper {
    /** A response that carries streaming subscriptions only leaves the other kinds blank. */
    default MyStingraySubscription getStingraySubscription() {
        return new MyStingraySubscription();
    }

    default MyQelloSubscription getQelloSubscription() {
        return new MyQelloSubscription();
    }

    MySubscription getMySubscription();

    default MyDownloadsSubscription getDownloadSubscription() {
        return new MyDownloadsSubscription();
    }
}
